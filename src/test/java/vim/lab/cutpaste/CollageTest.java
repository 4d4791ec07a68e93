/*
 * Runs the collage and paste screens end to end with one 40 px red PNG in the cut-photo folder.
 * The photo is tapped into a sorter view, dragged and pinched, the picture is saved, and its
 * pixels are checked. Other tests cover unmounted storage, the every-third-tap interstitial, and
 * the final screen saving a picture that is then shared as the newest work.
 */
package vim.lab.cutpaste;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import vim.lab.PhotoStretchClass.PhotoSortrView;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;
import vim.lab.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollageTest extends AppTest {

    @Before
    public void oneCutPhoto() throws Exception {
        writePng(AppUtils.getPhotoDirectory(app), "part.png", solid(40, 40, Color.RED));
    }

    static boolean reddish(int color) {
        // Loose bounds, since JPEG compression shifts the colours a little.
        return Color.red(color) > 200 && Color.green(color) < 80 && Color.blue(color) < 80;
    }

    /** Adds the cut photo to the sorter, drags it 40 px right and pinches it to twice its size. */
    static float[] placePhoto(LinearLayout strip, PhotoSortrView sorter) {
        idle(0);
        strip.getChildAt(0).performClick();
        idle(0);
        float x = sorter.getWidth() / 2f;
        float y = sorter.getHeight() / 2f;
        // The down lands on the photo's centre, and the moves carry it 20 then 40 px right. The
        // last point is repeated because an UP moves nothing in the sorter, so the final MOVE must
        // already be at x + 40.
        trace(sorter, x, y, x + 20, y, x + 40, y, x + 40, y);
        // The first finger comes down at x + 30, inside the 40 px photo centred on x + 40, so it
        // is picked again. The gap grows from 20 to 40, doubling the photo to 80 px wide, from x
        // to x + 80.
        pinchOut(sorter, x + 40, y, 20);
        return new float[]{x + 40, y};
    }

    @Test
    public void aCollageOfABackgroundAndADraggedScaledPhotoIsSavedToMyWork() throws Exception {
        ActivityController<CreateCollageActivity> controller =
                Robolectric.buildActivity(CreateCollageActivity.class).setup();
        CreateCollageActivity collage = controller.get();
        collage.findViewById(R.id.img_backgrounds).performClick();
        assertEquals(View.VISIBLE, collage.findViewById(R.id.include_bgs).getVisibility());
        LinearLayout backgrounds = collage.findViewById(R.id.ll_img_bgs);
        assertEquals(3, backgrounds.getChildCount());
        // Picks the second of the three backgrounds.
        backgrounds.getChildAt(1).performClick();

        collage.findViewById(R.id.img_photos).performClick();
        // Opening the photos panel closes the backgrounds panel.
        assertEquals(View.GONE, collage.findViewById(R.id.include_bgs).getVisibility());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.include_photos).getVisibility());
        float[] at = placePhoto(collage.findViewById(R.id.ll_img_photos),
                collage.findViewById(R.id.photosortr));

        collage.findViewById(R.id.img_save).performClick();
        // Robolectric only records the start, and FinalActivity writes the JPEG in its onCreate,
        // so it is built here before the folder is read.
        assertEquals(FinalActivity.class.getName(), nextStarted().getComponent().getClassName());
        controller.destroy();
        Robolectric.buildActivity(FinalActivity.class).setup();
        File[] saved = MyWorkActivity.getSaveDirectory(app).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // 30 px right of the new centre lies inside the photo only once it is twice its size.
        assertTrue(reddish(jpeg.getPixel((int) at[0] + 30, (int) at[1])));
        // Its old centre lies outside it now: the second background, light green.
        int background = jpeg.getPixel((int) at[0] - 60, (int) at[1]);
        // Green high and red well below it, with room for JPEG error.
        assertTrue(Color.green(background) > 200 && Color.red(background) < 180);
    }

    @Test
    public void withNoStorageThePhotoScreensOpenEmpty() {
        // Set before either activity is built, so both open while storage is unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PastePhotoActivity paste = Robolectric.buildActivity(PastePhotoActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) paste.findViewById(R.id.ll_paste_photos)).getChildCount());
        CuttedPhotoGrid grid = Robolectric.buildActivity(CuttedPhotoGrid.class).setup().get();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.empty_list_item).getVisibility());
    }

    @Test
    public void everyThirdCollageTapGoesThroughTheInterstitial() throws Exception {
        CreateCollageActivity collage = Robolectric.buildActivity(CreateCollageActivity.class).setup().get();
        everyThirdTapGoesThroughTheAd(collage, R.id.img_backgrounds, R.id.include_bgs);
    }

    @Test
    public void pastedPhotosLieOverThePickedImage() {
        // Set before the paste screen is built, as the picked image that photos are pasted onto.
        SelectToolsActivity.sharedBitmap = solid(320, 240, Color.BLUE);
        ActivityController<PastePhotoActivity> controller =
                Robolectric.buildActivity(PastePhotoActivity.class).setup();
        PastePhotoActivity paste = controller.get();
        paste.findViewById(R.id.img_paste_photos).performClick();
        assertEquals(View.VISIBLE, paste.findViewById(R.id.include_paste_photos).getVisibility());
        float[] at = placePhoto(paste.findViewById(R.id.ll_paste_photos),
                paste.findViewById(R.id.photosortr_photos));

        paste.findViewById(R.id.img_paste_save).performClick();
        assertEquals(FinalActivity.class.getName(), nextStarted().getComponent().getClassName());
        controller.destroy();
        // Read straight from the application rather than from a JPEG, so the blue beside the photo
        // can be compared exactly.
        Bitmap picture = ((CutPastePhotoApp) app).collageBitmap;
        assertTrue(reddish(picture.getPixel((int) at[0] + 30, (int) at[1])));
        assertEquals(Color.BLUE, picture.getPixel((int) at[0] - 60, (int) at[1]));
    }

    @Test
    public void theFinalScreenShowsTheSavedPictureAsTheNewestWork() throws Exception {
        File older = writePng(MyWorkActivity.getSaveDirectory(app), "older.jpg", solid(10, 10, Color.BLUE));
        // Dated a minute back, so the picture saved below is the newer file.
        older.setLastModified(System.currentTimeMillis() - 60000);
        ((CutPastePhotoApp) app).collageBitmap = solid(30, 20, Color.RED);
        FinalActivity end = Robolectric.buildActivity(FinalActivity.class).setup().get();
        assertEquals(30, ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) end.findViewById(R.id.img_final)).getDrawable()).getBitmap().getWidth());

        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        // The started intent wraps the send intent in EXTRA_INTENT, and its stream extra names the
        // shared file.
        shadowOf(work).clickMenuItem(R.id.action_share);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        File newest = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(newest.getName().endsWith(".jpg") && !newest.equals(older));
        // (15, 10) is the centre of the 30 x 20 red picture.
        assertTrue(reddish(BitmapFactory.decodeFile(newest.getPath()).getPixel(15, 10)));
        end.findViewById(R.id.btn_back).performClick();
        assertTrue(end.isFinishing());
    }
}
