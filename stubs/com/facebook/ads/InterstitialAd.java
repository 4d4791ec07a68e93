// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: a native ad serves the texts it holds and fails when it holds none; the other ads load
// at once and are empty.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Destroys. */
    public void b() {
        loaded = false;
    }

    /** Is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows, and closes at once; it must be loaded again. */
    public void d() {
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.e(this);
        }
    }
}
