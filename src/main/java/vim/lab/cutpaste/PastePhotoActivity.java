/*
 * Lets the user place saved photos over a background image and save the result. The background is
 * the static SelectToolsActivity.sharedBitmap. loadPhotoFolder reads the files in the app's photo
 * folder into photoPaths, and populatePhotoList shows one thumbnail per path, each tagged with its
 * index. Tapping a thumbnail adds that photo to the PhotoSortrView. Save copies the rl_screenshot
 * layout's drawing cache into the application object's collageBitmap, then opens FinalActivity and
 * closes this screen.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import vim.lab.PhotoStretchClass.PhotoSortrView;
import vim.lab.util.AppUtils;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class PastePhotoActivity extends Activity implements View.OnClickListener {
    private String[] photoNames;
    private File[] photoFiles;
    private String[] photoPaths;
    File photoFolder;
    ImageView backgroundImage;
    LinearLayout photoListLayout;
    String selectedPhoto = "";
    RelativeLayout sortLayout;
    RelativeLayout screenshotLayout;
    private PhotoSortrView photoSorter;

    private void loadPhotoFolder() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            // photoFolder is only assigned when storage is mounted; otherwise it stays null and
            // the list stays empty.
            photoFolder = AppUtils.getPhotoDirectory(PastePhotoActivity.this);
            photoFolder.mkdirs();
        }

        // Skipped when storage is not mounted, since photoFolder is then still null; photoPaths
        // stays null, and populatePhotoList handles that case.
        if (photoFolder != null && photoFolder.isDirectory()) {
            photoFiles = photoFolder.listFiles();
            // listFiles returns null when the folder cannot be read; an empty array keeps the loop
            // and the arrays below at length zero.
            if (photoFiles == null) {
                photoFiles = new File[0];
            }
            // photoPaths and photoNames run parallel to photoFiles: index i names the same file in
            // all three.
            photoPaths = new String[photoFiles.length];
            photoNames = new String[photoFiles.length];
            for (int i = 0; i < photoFiles.length; i++) {
                photoPaths[i] = photoFiles[i].getAbsolutePath();
                photoNames[i] = photoFiles[i].getName();
            }
        }
    }

    private void populatePhotoList() {
        //To remove all views from the layout.
        photoListLayout.removeAllViewsInLayout();
        // Null means loadPhotoFolder found no usable folder, so the list is left empty.
        if (photoPaths == null) {
            return;
        }
        for (int i = 0; i < photoPaths.length; i++) {
            View item = getLayoutInflater().inflate(
                    R.layout.list_item_image_horizontalview, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set below holds the item's index, which is turned back into an int
                    // to find its path. The drawable is built from that file path, so the photo is
                    // decoded again at tap time rather than reusing the thumbnail.
                    int position = Integer.parseInt(v.getTag().toString());
                    //Set up the sorter for the new photo.
                    photoSorter.addImage(PastePhotoActivity.this,
                            new BitmapDrawable(getResources(),
                                    photoPaths[position]));
                }
            });
            ImageView icon = item.findViewById(R.id.img_image);
            icon.setImageBitmap(BitmapFactory.decodeFile(photoPaths[i]));
            // The index stored here is what the click handler above reads back.
            item.setTag(i);
            photoListLayout.addView(item);
        }
    }

    public Bitmap getScreenshotBitmap() {
        // The drawing cache is owned by the view and recycled with it, so a copy is handed on.
        screenshotLayout.setDrawingCacheEnabled(true);
        // The copy is ARGB_8888 and immutable, because the second argument is false.
        return screenshotLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_paste_photos:
                // Toggles the photo panel between shown and gone.
                if (findViewById(R.id.include_paste_photos).getVisibility() == View.GONE) {
                    findViewById(R.id.include_paste_photos).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.include_paste_photos).setVisibility(View.GONE);
                }
                break;
            case R.id.img_paste_save:
                ((CutPastePhotoApp) getApplication()).collageBitmap = getScreenshotBitmap();
                // The bitmap is handed over through the application object before FinalActivity
                // starts, and this screen finishes so that back does not return to it.
                startActivity(new Intent(PastePhotoActivity.this, FinalActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paste_photo);

        // Views are looked up only after setContentView, and all three buttons share this
        // activity's onClick.
        photoSorter = findViewById(R.id.photosortr_photos);
        photoListLayout = findViewById(R.id.ll_paste_photos);
        backgroundImage = findViewById(R.id.img_background);
        screenshotLayout = findViewById(R.id.rl_screenshot);
        sortLayout = findViewById(R.id.rl_photosorter_photos);
        findViewById(R.id.img_paste_photos).setOnClickListener(this);
        findViewById(R.id.img_paste_save).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // Update the background image.
        backgroundImage.setImageBitmap(SelectToolsActivity.sharedBitmap);

        // Load the photo directory and populate our horizontal list.
        loadPhotoFolder();
        // The list needs photoListLayout, so loading runs after the lookups above.
        populatePhotoList();
    }
}
