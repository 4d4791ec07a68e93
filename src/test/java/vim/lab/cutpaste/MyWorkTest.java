/*
 * Robolectric tests of MyWorkActivity, the pager over saved works. Before each test, two PNG files
 * go into the activity's save directory, the second marked one minute older. Each test then opens
 * the activity, or first empties the directory. shared() reads which file the current page is by
 * using the share menu item, and delete() removes the current page through the confirm dialog.
 * Together they show the page order and the index kept after a delete.
 */
package vim.lab.cutpaste;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vim.lab.PhotoView.TouchImageView;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWorkTest extends AppTest {
    /**
     * Set in twoWorks: "b.jpg", dated one minute back; newer is "a.jpg".
     */
    File older;
    File newer;

    @Before
    public void twoWorks() throws Exception {
        File dir = MyWorkActivity.getSaveDirectory(app);
        newer = writePng(dir, "a.jpg", solid(64, 48, Color.RED));
        older = writePng(dir, "b.jpg", solid(64, 48, Color.BLUE));
        // Only the modification time separates the two, so newest-first order puts a.jpg at index
        // 0.
        older.setLastModified(System.currentTimeMillis() - 60000);
    }

    MyWorkActivity open() {
        return Robolectric.buildActivity(MyWorkActivity.class).setup().get();
    }

    /**
     * The share chooser wraps an ACTION_SEND whose EXTRA_STREAM URI path names the file of the
     * page shown.
     */
    File shared(MyWorkActivity work) {
        shadowOf(work).clickMenuItem(R.id.action_share);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /**
     * Presses the positive button of the confirm dialog, then idle(0), before the test checks the
     * file and the pager.
     */
    void delete(MyWorkActivity work) {
        shadowOf(work).clickMenuItem(R.id.action_del);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void pagesNewestFirstSharesAndDeletesStayingAtTheIndex() {
        MyWorkActivity work = open();
        ViewPager pager = work.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(newer, shared(work));

        // Deleting index 0 leaves the pager at index 0, which now shows the older file.
        delete(work);
        assertFalse(newer.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(older, shared(work));

        // Deleting the last work shows the toast and closes the screen.
        delete(work);
        assertFalse(older.exists());
        assertEquals("Image is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(work.isFinishing());
    }

    @Test
    public void noWorksSayItAndClose() {
        newer.delete();
        older.delete();
        assertTrue(open().isFinishing());
        assertEquals("Image is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upCloses() {
        MyWorkActivity work = open();
        shadowOf(work).clickMenuItem(android.R.id.home);
        assertTrue(work.isFinishing());
    }

    /**
     * A 3x3 Matrix gives 9 values; MSCALE_X is the horizontal scale factor.
     */
    static float scaleOf(TouchImageView page) {
        float[] values = new float[9];
        page.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void aPageZooms() {
        ViewPager pager = open().findViewById(R.id.viewpager);
        TouchImageView page = (TouchImageView) pager.getChildAt(0);
        float fitted = scaleOf(page);
        // The 64-pixel-wide image is fitted to the page width, so width ≈ 64 × scale, within 1
        // pixel.
        assertEquals(page.getWidth(), 64 * fitted, 1);
        // The pinch is centred on the page and must exactly double the fitted scale, within 0.01.
        pinchOut(page, page.getWidth() / 2f, page.getHeight() / 2f, 40);
        assertEquals(2 * fitted, scaleOf(page), 0.01);
    }

    @Test
    public void aSwipeOnAnUnzoomedPageMovesToTheNext() {
        ViewPager pager = open().findViewById(R.id.viewpager);
        long time = SystemClock.uptimeMillis();
        // The finger moves left 40 pixels every 10 ms, from 280 to 40; the last point repeats 40
        // so the up event lands where the drag ended.
        float[] xs = {280, 240, 200, 160, 120, 80, 40, 40};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, xs[i], 200, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(1);
        assertEquals(1, pager.getCurrentItem());
    }
}
