package vim.lab.cutpaste;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;
import vim.lab.util.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTest {
    /**
     * Built in openTools after the ad is held, so each test starts with a native ad on screen.
     */
    SelectToolsActivity tools;

    /** The gallery's MediaStore: one picked image, whose file is named by path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change it while Robolectric owns the provider instance; null
         * makes query return no cursor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (path == null) {
                return null;
            }
            // One DATA column and one row, whatever URI, projection or selection is asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openTools() throws Exception {
        holdNativeAd();
        Gallery.path = writePng(app.getCacheDir(), "picked.png", solid(800, 600, Color.RED)).getPath();
        tools = Robolectric.buildActivity(SelectToolsActivity.class).setup().get();
    }

    /** Taps the tool, answers the gallery picker with its image and returns the next screen. */
    Intent pick(int button) throws Exception {
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
        tools.findViewById(button).performClick();
        Intent chooser = nextStarted();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Answers the chooser's request as the gallery would, with RESULT_OK and the picked image
        // URI.
        shadowOf(tools).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return nextStarted();
    }

    @Test
    public void cutPhotoOpensThePickedImageScaledToTheScreen() throws Exception {
        assertEquals(CutPhotoActivity.class.getName(), pick(R.id.btn_cut_photo).getComponent().getClassName());
        // The 320x470 screen: the wider side decides, 320/800.
        assertEquals(320, SelectToolsActivity.sharedBitmap.getWidth());
        // 600 × 320/800 = 240.
        assertEquals(240, SelectToolsActivity.sharedBitmap.getHeight());

        // A gallery that gives no cursor: no screen opens.
        Gallery.path = null;
        assertNull(pick(R.id.btn_cut_photo));
        assertEquals("Image is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastePhotoOpensThePickedImage() throws Exception {
        assertEquals(PastePhotoActivity.class.getName(),
                pick(R.id.btn_paste_photo).getComponent().getClassName());
    }

    @Test
    public void scaleToScreenOnlyScalesDownToFitTheScreen() {
        Bitmap small = solid(100, 50, Color.RED);
        // Already inside the 320x470 screen, so the same bitmap comes back unscaled.
        assertSame(small, tools.scaleToScreen(small));
        Bitmap tall = tools.scaleToScreen(solid(400, 1000, Color.RED));
        // The height decides here: 470/1000 gives 400 × 0.47 = 188 wide.
        assertEquals(188, tall.getWidth());
        assertEquals(470, tall.getHeight());
        // The smaller factor wins: 320/1000 = 0.32 is below 470/1010 ≈ 0.465, so the width becomes
        // 320.
        assertEquals(320, tools.scaleToScreen(solid(1000, 1010, Color.RED)).getWidth());
    }

    @Test
    public void everyTapButTheFirstGoesThroughTheInterstitial() throws Exception {
        assertEquals(1, ((LinearLayout) tools.findViewById(R.id.native_ad_container)).getChildCount());
        CountingAd ad = countShows(tools);
        tools.findViewById(R.id.btn_advance_edit).performClick();
        // The first tap opens its screen without showing the interstitial; the second shows it
        // once.
        assertEquals(0, ad.shows);
        tools.findViewById(R.id.btn_create_collage).performClick();
        assertEquals(1, ad.shows);
        // The newest first.
        assertEquals(CreateCollageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first tap's screen, CuttedPhotoGrid, comes out second.
        assertEquals(CuttedPhotoGrid.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noToolsAdsWhenAdsAreOff() {
        // Turned off before the build, so setup places no native ad even though openTools held
        // one.
        AdConfig.getInstance(app).setAdEnabled(false);
        SelectToolsActivity noAds = Robolectric.buildActivity(SelectToolsActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) noAds.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
