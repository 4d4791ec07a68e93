// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here): a native ad serves the texts
// it holds and fails when it holds none; the other ads load at once and are empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Draws nothing: no room unless a layout gives it a size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
