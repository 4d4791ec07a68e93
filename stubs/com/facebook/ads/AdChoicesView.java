// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: every ad loads at once and is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
