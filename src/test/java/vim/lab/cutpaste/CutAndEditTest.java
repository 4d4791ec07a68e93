/*
 * Drives the cutting screen, the grid of cut photos and the editor with solid test bitmaps, and
 * reads the results back as pixels and files. The cut test traces a diamond and checks the saved
 * PNG's size and transparency. The grid tests check the listing, the empty note and the extras
 * sent to the editor. The editor tests erase, restore, resize the brush, walk the undo history to
 * its ends and count interstitial shows.
 */
package vim.lab.cutpaste;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;
import vim.lab.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CutAndEditTest extends AppTest {

    @Test
    public void aTracedLineCutsThePartOutAsAPng() {
        SelectToolsActivity.sharedBitmap = solid(200, 200, Color.RED);
        CutPhotoActivity cut = Robolectric.buildActivity(CutPhotoActivity.class).setup().get();
        // A diamond through (100, 20), (180, 100), (100, 180) and (20, 100), whose last point
        // returns to the start. Its box is 160 px square, so the corners of the saved part lie
        // outside the line and the centre lies inside.
        trace(cut.cutView, 100, 20, 180, 100, 100, 180, 20, 100, 100, 20);
        File[] saved = AppUtils.getPhotoDirectory(app).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap part = BitmapFactory.decodeFile(saved[0].getPath());
        // Two pixels of slack for rounding at the diamond's edges.
        assertEquals(160, part.getWidth(), 2);
        assertEquals(0, Color.alpha(part.getPixel(0, 0)));
        assertEquals(0, Color.alpha(part.getPixel(part.getWidth() - 1, part.getHeight() - 1)));
        assertEquals(Color.RED, part.getPixel(part.getWidth() / 2, part.getHeight() / 2));

        // A tap encloses nothing and saves nothing.
        trace(cut.cutView, 50, 50, 50, 50);
        assertEquals(1, AppUtils.getPhotoDirectory(app).listFiles().length);
        cut.findViewById(R.id.btn_back).performClick();
        assertTrue(cut.isFinishing());
    }

    @Test
    public void theGridListsTheCutPhotosAndATapOpensTheEditor() throws Exception {
        File dir = AppUtils.getPhotoDirectory(app);
        writePng(dir, "a.png", solid(20, 20, Color.RED));
        writePng(dir, "b.png", solid(20, 20, Color.BLUE));
        CuttedPhotoGrid grid = Robolectric.buildActivity(CuttedPhotoGrid.class).setup().get();
        GridView photos = grid.findViewById(R.id.gridview_photo);
        // Two files give two cells; their order is not fixed, so the name is read from the cell.
        assertEquals(2, photos.getChildCount());
        View item = photos.getChildAt(1);
        String name = ((TextView) item.findViewById(R.id.grid_name)).getText().toString();
        assertTrue(name.equals("a.png") || name.equals("b.png"));
        assertEquals(View.GONE, grid.findViewById(R.id.empty_list_item).getVisibility());
        // The banner ad.
        assertEquals(1, ((RelativeLayout) grid.findViewById(R.id.adViewContainer)).getChildCount());

        photos.performItemClick(item, 1, 1);
        Intent edit = nextStarted();
        assertEquals(AdvanceEditActivity.class.getName(), edit.getComponent().getClassName());
        // Both extras are arrays over all listed files, indexed by the tapped position.
        assertEquals(1, edit.getIntExtra("position", -1));
        assertEquals(new File(dir, name).getPath(), edit.getStringArrayExtra("filepath")[1]);
        assertEquals(name, edit.getStringArrayExtra("filename")[1]);
    }

    @Test
    public void anEmptyGridShowsTheNote() {
        CuttedPhotoGrid grid = Robolectric.buildActivity(CuttedPhotoGrid.class).setup().get();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.empty_list_item).getVisibility());
    }

    AdvanceEditActivity openEditor(Bitmap photo) throws Exception {
        // Writes the photo as part.png and opens the editor on it alone, with one-element arrays
        // and position 0.
        File file = writePng(AppUtils.getPhotoDirectory(app), "part.png", photo);
        Intent intent = new Intent(app, AdvanceEditActivity.class)
                .putExtra("position", 0)
                .putExtra("filepath", new String[]{file.getPath()})
                .putExtra("filename", new String[]{"part.png"});
        return Robolectric.buildActivity(AdvanceEditActivity.class, intent).setup().get();
    }

    static int alphaAt(AdvanceEditActivity editor, int x, int y) {
        return Color.alpha(editor.canvasBitmap.getPixel(x, y));
    }

    /** Erased, but for the eraser's soft edge. */
    static boolean erased(AdvanceEditActivity editor, int x, int y) {
        return alphaAt(editor, x, y) < 16;
    }

    /** A stroke across the image along row y. */
    static void stroke(AdvanceEditActivity editor, int y) {
        // Crosses the 100 px wide image from x = 10 to 90 along row y, ending with the point
        // repeated for the lift.
        trace(editor.drawView, 10, y, 30, y, 50, y, 70, y, 90, y, 90, y);
    }

    @Test
    public void theEditorErasesRestoresAndDoneSavesOverThePhoto() throws Exception {
        AdvanceEditActivity editor = openEditor(solid(100, 100, Color.RED));
        stroke(editor, 50);
        // Row 5 lies 45 px from the stroke, beyond the default brush.
        assertTrue(erased(editor, 50, 50));
        assertEquals(255, alphaAt(editor, 50, 5));

        editor.findViewById(R.id.img_pencil).performClick();
        // The pencil paints the photo back along the same row.
        stroke(editor, 50);
        assertEquals(Color.RED, editor.canvasBitmap.getPixel(50, 50));

        editor.findViewById(R.id.img_eraser).performClick();
        stroke(editor, 90);
        editor.findViewById(R.id.img_done).performClick();
        assertTrue(editor.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(new File(AppUtils.getPhotoDirectory(app), "part.png").getPath());
        // The saved file holds the erased row 90 and the restored row 50.
        assertTrue(Color.alpha(saved.getPixel(50, 90)) < 16);
        assertEquals(Color.RED, saved.getPixel(50, 50));
    }

    @Test
    public void theBrushSizeBarSetsTheStrokeWidth() throws Exception {
        AdvanceEditActivity editor = openEditor(solid(100, 200, Color.RED));
        stroke(editor, 40);
        // With the default brush, a point 30 px below the stroke stays opaque.
        assertTrue(alphaAt(editor, 50, 70) > 200);

        editor.findViewById(R.id.img_brush_size).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.include_brush_size).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_brush_size)).setProgress(90);
        stroke(editor, 140);
        // After progress 90 the same 30 px offset from row 140 falls inside the stroke.
        assertTrue(erased(editor, 50, 170));
        editor.findViewById(R.id.btn_back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void undoAndRedoReachTheLastFiveStrokesAndStopAtTheEnds() throws Exception {
        AdvanceEditActivity editor = openEditor(solid(100, 300, Color.RED));
        // The first stroke can be undone too.
        stroke(editor, 20);
        editor.findViewById(R.id.img_undo).performClick();
        assertEquals(255, alphaAt(editor, 50, 20));
        // Seven strokes, one every 40 rows; row 20 is erased again after the earlier undo.
        int[] rows = {20, 60, 100, 140, 180, 220, 260};
        for (int row : rows) {
            stroke(editor, row);
        }
        for (int i = 0; i < 5; i++) {
            editor.findViewById(R.id.img_undo).performClick();
        }
        // The oldest kept snapshot is the one after the third stroke.
        boolean[] erasedRows = new boolean[rows.length];
        // If every step were kept, five undos after seven strokes would reach the state after the
        // second stroke. The expected rows show the third instead, so the undos stop at the oldest
        // kept snapshot.
        for (int i = 0; i < rows.length; i++) {
            erasedRows[i] = erased(editor, 50, rows[i]);
        }
        assertEquals(Arrays.toString(new boolean[]{true, true, true, false, false, false, false}),
                Arrays.toString(erasedRows));

        for (int i = 0; i < 5; i++) {
            // Five redos return to the state after the seventh stroke.
            editor.findViewById(R.id.img_redo).performClick();
        }
        assertTrue(erased(editor, 50, 260));
        // The undo after five redos goes back just one stroke.
        editor.findViewById(R.id.img_undo).performClick();
        assertEquals(255, alphaAt(editor, 50, 260));
        assertTrue(erased(editor, 50, 220));
    }

    @Test
    public void everyThirdEditorTapGoesThroughTheInterstitial() throws Exception {
        AdvanceEditActivity editor = openEditor(solid(50, 50, Color.RED));
        everyThirdTapGoesThroughTheAd(editor, R.id.img_brush_size, R.id.include_brush_size);
    }
}
