// Stand-in for the support library's FragmentActivity, which no registry here can load (it needs
// android.arch.lifecycle): a plain framework Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the support class, no getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
