// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here): a native ad serves the texts
// it holds and fails when it holds none; the other ads load at once and are empty.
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
    public void loadAd() {
        // Synchronous, unlike the SDK's network load.
        texts = held;
        if (listener == null) {
            return;
        }
        if (texts == null) {
            listener.onError(this, new AdError());
        } else {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return texts != null;
    }

    public void unregisterView() {
    }

    /** None. */
    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return texts[0];
    }

    public String getAdBody() {
        return texts[2];
    }

    public String getAdCallToAction() {
        return texts[3];
    }

    public String getAdSocialContext() {
        return texts[1];
    }

    /** The ad has no icon to show, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /**
     * Never reports clicks or impressions, unlike the SDK.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
