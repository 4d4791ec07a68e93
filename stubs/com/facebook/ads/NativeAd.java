// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: every ad loads at once and is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private boolean loaded;

    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void b() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Unregisters the views. */
    public void s() {
    }

    /** Icon: none. */
    public Image d() {
        return null;
    }

    public String f() {
        return "";
    }

    public String g() {
        return "";
    }

    public String h() {
        return "";
    }

    public String i() {
        return "";
    }

    /** An empty ad has no icon to show, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
