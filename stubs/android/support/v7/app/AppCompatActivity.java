// Stand-in for appcompat's AppCompatActivity (not served here: it needs android.arch.lifecycle);
// its support action bar hands on to the framework's.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        // Never null, unlike appcompat.
        return new ActionBar(getActionBar());
    }
}
