/*
 * Lists the files in the app's photo directory as a grid of thumbnails and opens the tapped one in
 * AdvanceEditActivity. loadPhotos fills the parallel filePaths and fileNames arrays, which both
 * the adapter and the item click handler read. onCreate and onResume each reload those arrays and
 * attach a new adapter, so files added while the screen was hidden appear on return. A banner ad
 * is added only when a network is available and ads are enabled in the shared AdConfig.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import vim.lab.adapter.ImageGridAdapter;
import vim.lab.util.AdConfig;
import vim.lab.util.AppUtils;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class CuttedPhotoGrid extends Activity {

    GridView gridView;
    ImageGridAdapter adapter;
    /**
     * filePaths and fileNames are parallel, with index i of each describing the same file; both
     * start empty so the adapter always gets non-null arrays, even when no directory could be
     * read.
     */
    private String[] filePaths = new String[0];
    private String[] fileNames = new String[0];
    File photoDir;
    private File[] files;

    /**
     * Both the network check and the ad flag must pass before an AdView is created; in either
     * failing case the container is hidden so no empty banner space is left.
     */
    private void loadBannerAd() {
        AdConfig adConfig = AdConfig.getInstance(this);
        if (AppUtils.isNetworkAvailable(this)) {
            if (adConfig.isAdEnabled()) {
                RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                AdView adView =
                        new AdView(this, getResources().getString(R.string.fb_banner_id),
                                AdSize.BANNER_HEIGHT_50);
                adViewContainer.addView(adView);
                adView.loadAd();
            } else {
                RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                adViewContainer.setVisibility(View.GONE);
            }
        } else {
            RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
            adViewContainer.setVisibility(View.GONE);
        }
    }


    private void loadPhotos() {

        String state = Environment.getExternalStorageState();
        // When storage is not mounted only a toast is shown; photoDir keeps any earlier value and
        // stays null on the first call, which leaves the grid empty.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            // mkdirs creates the folder on first run, so the isDirectory check below passes and an
            // empty folder yields an empty grid.
            photoDir = AppUtils.getPhotoDirectory(this);
            photoDir.mkdirs();
        }
        if (photoDir != null && photoDir.isDirectory()) {
            files = photoDir.listFiles();
            // listFiles returns null on an I/O error; treating that as no files keeps the array
            // sizes below valid.
            if (files == null) {
                files = new File[0];
            }
            filePaths = new String[files.length];
            fileNames = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filePaths[i] = files[i].getAbsolutePath();
                fileNames[i] = files[i].getName();
            }
        }

        // With an empty directory the placeholder view is shown; it is hidden again once files
        // appear.
        if (filePaths.length == 0) {
            findViewById(R.id.empty_list_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.empty_list_item).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_grid);

        loadPhotos();
        gridView = findViewById(R.id.gridview_photo);
        // The adapter takes the arrays built by loadPhotos, so loadPhotos has to run before this
        // line.
        adapter = new ImageGridAdapter(this, filePaths, fileNames);
        gridView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CuttedPhotoGrid.this, AdvanceEditActivity.class);
                // The whole list is sent with the tapped index, so tapping the third cell sends
                // position 2 together with every path and name.
                intent.putExtra("filepath", filePaths);
                intent.putExtra("filename", fileNames);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        loadBannerAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        // loadPhotos assigns new array objects, so a fresh adapter is needed to show them; the
        // click listener reads the fields at click time and so already sees the new arrays.
        loadPhotos();
        adapter = new ImageGridAdapter(this, filePaths, fileNames);
        gridView.setAdapter(adapter);

    }

}
