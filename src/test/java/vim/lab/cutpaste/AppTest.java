/*
 * Base for the Robolectric tests, run with native graphics so bitmaps hold real pixels. Before
 * each test, phone() mounts external storage and empties the static PromoClient lists and
 * NativeAd.held, which would otherwise carry entries from one test to the next. The static helpers
 * build solid bitmaps and PNG files, send one- and two-finger gestures through dispatchTouchEvent,
 * search a view tree for text, and swap an activity's interstitial for one that counts shows.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.promo.api.PromoClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone for the tests: mounted storage, an empty promo server, and helpers to touch,
 * draw and follow the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage is the default; a test that needs none sets a different state after this
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PromoClient.ads.clear();
        PromoClient.promotions.clear();
        PromoClient.adStatuses.clear();
        PromoClient.clicks.clear();
        NativeAd.held = null;
    }

    /** The ad network has one native ad: title, social context, body, call to action. */
    static void holdNativeAd() {
        NativeAd.held = new String[]{"Gamma", "Played by friends", "A puzzle a day", "Install"};
    }

    static void idle(int seconds) {
        // Runs main-looper tasks due within the given time; idle(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    Intent nextStarted() {
        // Takes the next recorded start intent off the queue; null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File writePng(File dir, String name, Bitmap bitmap) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A one-finger gesture through the given points, in the view's coordinates. */
    static void trace(View view, float... xy) {
        long time = SystemClock.uptimeMillis();
        // Points come as x, y pairs: the first is the DOWN, the last the UP, and the rest are
        // MOVEs, 20 ms apart. Two equal points make a tap; a single point sends only a DOWN.
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Two fingers move apart horizontally about (x, y), from gap to gap * 2. */
    static void pinchOut(View view, float x, float y, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = y;
        }
        long time = SystemClock.uptimeMillis();
        // 1 << 8 puts pointer index 1 into the action, so the second finger is the one going down
        // and then up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << 8),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << 8), MotionEvent.ACTION_UP};
        // With gap 20 the fingers stand at x ± 10 when the second lands and at x ± 20 for the move
        // and the lifts, so the span goes from 20 to 40.
        float[] halfGaps = {gap / 2, gap / 2, gap, gap, gap};
        for (int step = 0; step < actions.length; step++) {
            coords[0].x = x - halfGaps[step];
            coords[1].x = x + halfGaps[step];
            // DOWN and UP carry only the first finger, at x minus that step's half gap.
            int pointers = step == 0 || step == 4 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(time, time + step * 10, actions[step], pointers,
                    properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Whether a text view under the activity's window shows the string. */
    static boolean shows(Activity activity, int resId) {
        return findText(activity.getWindow().getDecorView(), activity.getString(resId)) != null;
    }

    static TextView findText(View view, String text) {
        // Depth-first over the tree; the first text view whose text equals the string is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ad stand-in that an activity holds, swapped for one that counts its shows. */
    static class CountingAd extends InterstitialAd {
        int shows;

        CountingAd() {
            super(null, null);
        }

        @Override
        public void show() {
            // Counts before delegating, so the inherited show still runs.
            shows++;
            super.show();
        }
    }

    static CountingAd countShows(Activity activity) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there under this name.
        Field adField = activity.getClass().getDeclaredField("interstitialAd");
        adField.setAccessible(true);
        Field listenerField = InterstitialAd.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        CountingAd counting = new CountingAd();
        // The new ad gets the activity's own listener and is loaded before it replaces the
        // activity's ad.
        counting.setAdListener((InterstitialAdListener) listenerField.get(adField.get(activity)));
        counting.loadAd();
        adField.set(activity, counting);
        return counting;
    }

    /** Three taps on a panel's toggle: only the third goes through the ad, and still toggles. */
    static void everyThirdTapGoesThroughTheAd(Activity activity, int toggle, int panel) throws Exception {
        CountingAd ad = countShows(activity);
        View tap = activity.findViewById(toggle);
        tap.performClick();
        tap.performClick();
        assertEquals(0, ad.shows);
        tap.performClick();
        assertEquals(1, ad.shows);
        // Starting hidden, three toggles end shown, so VISIBLE proves the third tap still toggled
        // while it went through the ad.
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
    }
}
