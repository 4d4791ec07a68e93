package vim.lab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether ads are shown, kept in SharedPreferences so that the promo status lasts across launches.
 */
public class AdConfig {
    private final SharedPreferences preferences;

    private AdConfig(Context context) {
        // A private file named "ad_config", so every instance reads and writes the same values.
        preferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static AdConfig getInstance(Context context) {
        return new AdConfig(context);
    }

    public boolean isAdEnabled() {
        // Ads are on until something turns them off.
        return preferences.getBoolean("ad_enabled", true);
    }

    public void setAdEnabled(boolean enabled) {
        // apply writes in the background. Reads in this process see the new value at once.
        preferences.edit().putBoolean("ad_enabled", enabled).apply();
    }
}
