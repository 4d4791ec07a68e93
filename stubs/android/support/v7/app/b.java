// Stand-in for appcompat's compat activity (not served here: it needs android.arch.lifecycle),
// under the name the code calls; g() gives the framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class b extends FragmentActivity {
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }
}
