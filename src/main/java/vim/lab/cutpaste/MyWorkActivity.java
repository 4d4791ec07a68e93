/*
 * Shows the images saved in the app's public Pictures subfolder as swipeable pages, and lets the
 * user share or delete the one on screen. loadImageFiles rebuilds imagePaths from that folder,
 * newest file first, and updatePagerAdapter hands the list to a fresh ImagePagerAdapter. Page
 * index and list index are the same, so shareImage and confirmDelete look up the path with
 * viewPager.getCurrentItem(). After a delete, the list is reloaded and the pager is rebuilt at the
 * saved currentPosition. If the folder holds no files, the activity shows a message and closes.
 */
package vim.lab.cutpaste;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import vim.lab.adapter.ImagePagerAdapter;
import vim.lab.util.AppUtils;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class MyWorkActivity extends AppCompatActivity implements OnPageChangeListener {

    /*
     * store valid image file paths ,set it into adapter
     */
    private List<String> imagePaths = null;

    //Store current selected item position
    private int currentPosition = 0;

    //Initiate view pager for image swiping option
    ViewPager viewPager = null;

    //Comparator function to sort images in order: directories first, newest first
    Comparator<? super File> newestFirst = new Comparator() {
        // Directories sort before files, and within each group the later lastModified comes first.
        // For files A at time 200 and B at 100, compare gives Long(100).compareTo(200) = -1, so A
        // is placed ahead of B.
        public int compareFiles(File first, File second) {
            return first.isDirectory() ? (second.isDirectory() ? Long.valueOf(second.lastModified()).compareTo(Long.valueOf(first.lastModified())) : -1) : (second.isDirectory() ? 1 : Long.valueOf(second.lastModified()).compareTo(Long.valueOf(first.lastModified())));
        }

        @Override
        public int compare(Object file1, Object file2) {
            // Arrays.sort passes the File elements of the array being sorted, so these casts hold
            // for the array sorted in loadImageFiles.
            return compareFiles((File) file1, (File) file2);
        }
    };

    /*
     * It is used for sharing current image with other application
     */
    private void shareImage(String text) {
        // The pager index is used directly as the list index, which holds because the adapter is
        // built from this same list.
        if (imagePaths != null && imagePaths.size() > 0) {
            String path = imagePaths.get(viewPager.getCurrentItem());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The subject is whatever the caller passes; the menu handler passes an empty string.
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    text);
            // The image goes out as a file Uri with read permission granted to the receiver, and
            // the chooser lets the user pick the target app.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "send"));
        } else {
            Toast.makeText(this, "Image is not available.", Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * It is used to delete current image.
     */
    private void confirmDelete() {
        // Because the dialog is not cancelable, back and outside taps do not close it, so the user
        // must answer Yes or No.
        Builder builder = new Builder(this);
        builder.setTitle("Delete??");
        builder.setMessage("Are you sure to delete?")
                .setCancelable(
                        false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (imagePaths != null && imagePaths.size() > 0) {
                            File file = new File(
                                    imagePaths.get(viewPager
                                            .getCurrentItem()));
                            // The index is saved before the list is rebuilt, so updatePagerAdapter
                            // can return the pager to the same position, where the next image now
                            // sits.
                            currentPosition = viewPager.getCurrentItem();
                            // A path that no longer exists on disk leaves the list and the pager
                            // untouched.
                            if (file.exists()) {
                                file.delete();
                                // Reloading from disk, rather than removing one entry, keeps the
                                // list in step with the folder; if the folder is now empty,
                                // updatePagerAdapter closes the activity.
                                loadImageFiles();
                                updatePagerAdapter();
                            }
                        } else {

                            Toast.makeText(MyWorkActivity.this,
                                    "Image is not available.",
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * This function is used to get App Directory.If not available it will create return path of available App Directory.
     *
     * @param context Current Activity context
     * @return App Directory
     */
    public static File getSaveDirectory(Context context) {
        // Builds Pictures/<app name>/ under public external storage. mkdirs creates any missing
        // parents and does nothing if the folder exists; its result is not checked, so the File is
        // returned either way.
        String filepath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        String appName = context.getResources().getString(R.string.app_name);
        File file = new File(filepath + "/" + appName + "/");
        file.mkdirs();
        return file;

    }

    /**
     * Page changes need no tracking here, because the current page is read from
     * viewPager.getCurrentItem() whenever an action needs it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /*
     * setup toolbar and viewPager object and add Listener to viewPager
     */
    @SuppressWarnings("ConstantConditions")
    public void setupToolbarAndPager() {
        // Needs setContentView to have run, both for the action bar and for the pager lookup
        // below.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The app name is wrapped in a font tag so that Html.fromHtml returns styled text and the
        // title is drawn in that colour.
        actionBar.setTitle(Html.fromHtml("<font color=\"#2a2a29\">" + getString(R.string.app_name) + "</font>"));
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
    }


    /*
     * load all image files from App directory and store it into ArayList<String>
     */
    public void loadImageFiles() {
        // A new list replaces the old one on each call, so a reload never keeps entries for
        // deleted files.
        imagePaths = new ArrayList<>();
        // Any exception ends the scan and leaves imagePaths with whatever was added so far, which
        // updatePagerAdapter then treats like any other list.
        try {
            File dir = getSaveDirectory(MyWorkActivity.this);
            if (dir != null) {
                File[] list = dir.listFiles();
                // Sorting puts any subfolders first, but they are skipped below, so imagePaths
                // ends up holding plain files only, newest first.
                Arrays.sort(list, newestFirst);
                for (File file : list) {
                    if (!file.isDirectory()) {
                        imagePaths.add(file.getAbsolutePath());
                    }
                    Log.e("path", "" + file.getAbsolutePath());

                }
            }
        } catch (Exception e) {

        }

    }

    /*
     * Update view pager adapter
     */
    public void updatePagerAdapter() {

        if (imagePaths != null && imagePaths.size() > 0) {
            // A new adapter is set each time instead of updating the old one, so the pager always
            // shows the current list.
            viewPager.setAdapter(new ImagePagerAdapter(MyWorkActivity.this,
                    imagePaths));
            viewPager.setCurrentItem(currentPosition);
        } else {
            Toast.makeText(MyWorkActivity.this, "Image is not available", Toast.LENGTH_SHORT).show();
            // Closing here covers both opening with an empty folder and deleting the last image.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        // Must come after setContentView and before updatePagerAdapter, which uses viewPager.
        setupToolbarAndPager();
        AppUtils.initApp(this);
        loadImageFiles();
        updatePagerAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;
        int id = item.getItemId();

        // Home acts as back by closing this screen, share and delete work on the page shown, and
        // any other id falls through to the base class.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_share) {
            shareImage("");
        } else if (id == R.id.action_del) {
            confirmDelete();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
