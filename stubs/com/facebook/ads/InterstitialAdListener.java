// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: a native ad serves the texts it holds and fails when it holds none; the other ads load
// at once and are empty.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** Shown. */
    void d(Ad ad);

    /** Closed. */
    void e(Ad ad);
}
