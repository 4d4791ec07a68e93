// Stand-in for appcompat's ActionBar (not served here): hands on to the framework's action bar.
package android.support.v7.app;

/**
 * Only two calls exist.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
