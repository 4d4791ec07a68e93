// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: every ad loads at once and is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads: an empty banner. */
    public void a() {
    }
}
