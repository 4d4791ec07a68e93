// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: a native ad serves the texts it holds and fails when it holds none; the other ads load
// at once and are empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** The one ad the network has: title, social context, body, call to action; none until set. */
    public static String[] held;

    private AdListener listener;
    private String[] texts;

    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the held ad, or fails when none is held. */
    public void b() {
        texts = held;
        if (listener == null) {
            return;
        }
        if (texts == null) {
            listener.onError(this, new AdError());
        } else {
            listener.a(this);
        }
    }

    /** Is loaded. */
    public boolean c() {
        return texts != null;
    }

    /** Unregisters the views. */
    public void s() {
    }

    /** Icon: none. */
    public Image d() {
        return null;
    }

    /** Title. */
    public String f() {
        return texts[0];
    }

    /** Body. */
    public String g() {
        return texts[2];
    }

    /** Call to action. */
    public String h() {
        return texts[3];
    }

    /** Social context. */
    public String i() {
        return texts[1];
    }

    /** The ad has no icon to show, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
