// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here): a native ad serves the texts
// it holds and fails when it holds none; the other ads load at once and are empty.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
