/*
 * Acts as the entry screen: it routes the user to one of four tools and passes picked images on as
 * a screen-sized bitmap. Each button stores its tool number in selectedTool and then either shows
 * a loaded interstitial ad or calls launchSelectedTool at once. When an ad is dismissed, its
 * listener calls launchSelectedTool, so the stored number must be set before the ad appears. The
 * cut and paste tools open the image picker with request code 1; onActivityResult decodes the
 * chosen file, scales it with scaleToScreen into the static sharedBitmap, then opens the cut or
 * paste screen according to isCutMode. Ads load only when the network is up and AdConfig enables
 * them.
 */
package vim.lab.cutpaste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import vim.lab.util.AdConfig;
import vim.lab.util.AppUtils;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class SelectToolsActivity extends Activity implements View.OnClickListener {

    /**
     * Static hand-off of the scaled image to the next screen; PastePhotoActivity reads it as its
     * background.
     */
    public static Bitmap sharedBitmap = null;
    /**
     * The collage and paste tools' numbers in selectedTool.
     */
    public final int modeCollage = 2;
    /**
     * Tool 0 is cut and tool 1 is advanced edit; launchSelectedTool compares all four as plain
     * numbers.
     */
    public final int modePaste = 3;
    /**
     * Filled by updateScreenSize and read only by scaleToScreen.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Holds the decoded image before scaling; the request code 0 path writes this full-size bitmap
     * to disk.
     */
    Bitmap selectedBitmap = null;
    /**
     * Set by launchSelectedTool before the picker opens, and read when its result comes back to
     * choose between the cut and paste screens.
     */
    Boolean isCutMode = true;
    /**
     * Stays true until the first tool click, so that click never shows an interstitial.
     */
    boolean firstClick = true;
    /**
     * Kept in a field because the ad dismissal callback launches the tool after the click handler
     * has returned.
     */
    int selectedTool = 0;
    private InterstitialAd interstitialAd; // Declare
    private LinearLayout nativeAdContainer;
    private LinearLayout adUnitView;
    private NativeAd nativeAd;

    private void loadInterstitialAd() {
        AdConfig adConfig = AdConfig.getInstance(SelectToolsActivity.this);
        // If either check fails, interstitialAd stays null and every tool click launches its tool
        // directly.
        if (AppUtils.isNetworkAvailable(SelectToolsActivity.this) && adConfig.isAdEnabled()) {
            loadNativeAd();
            interstitialAd = new InterstitialAd(this, getResources()
                    .getString(R.string.fb_interstitial_id)); // Instantiate
            interstitialAd.loadAd(); // Load
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The tool whose click showed the ad opens now, and a new ad is loaded for
                        // the next click.
                        launchSelectedTool();
                        interstitialAd.loadAd();
                    }
                });
            } catch (Exception e) {
                Log.e("Ads", e.getMessage());
            }
        }
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources()
                .getString(R.string.fb_native_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier view registration before the views are bound again below.
                if (nativeAd.isAdLoaded()) {
                    nativeAd.unregisterView();
                }
                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SelectToolsActivity.this);
                // Inflated with the container as parent for its layout params but not attached,
                // then added by hand.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adUnitView);
                ImageView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SelectToolsActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are registered as clickable, within
                // the whole container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Results arrive through the listener above; onError does nothing, so a failed load leaves
        // the container without an ad unit.
        nativeAd.loadAd();
    }

    private void launchSelectedTool() {
        // Tools 0 and modePaste both open the picker with request code 1 and differ only in
        // isCutMode, while tools 1 and modeCollage open their screens directly. Any other number
        // does nothing.
        if (selectedTool == 0) {
            isCutMode = true;
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Limits the picker to images; the chooser lists the apps that can handle the pick.
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"),
                    1);

        } else if (selectedTool == 1) {
            startActivity(new Intent(SelectToolsActivity.this,
                    CuttedPhotoGrid.class));
        } else if (selectedTool == modeCollage) {
            // Start the collage mode.
            startActivity(new Intent(SelectToolsActivity.this,
                    CreateCollageActivity.class));
        } else if (selectedTool == modePaste) {
            // Start the paste mode.
            isCutMode = false;
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"),
                    1);
        }
    }

    @SuppressLint("NewApi")
    private void updateScreenSize() {
        // Read on every scale, so the size matches the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public Bitmap scaleToScreen(Bitmap mapToScale) {
        updateScreenSize();
        // The bitmap is scaled down only, never up. The side that decides the scale is the one
        // that overflows the screen most, so both sides fit. For example, 4000x3000 on a 1080x1920
        // screen gives 1080/4000 = 0.27, so 1080x810.
        if ((mapToScale.getHeight() > screenHeight)
                || (mapToScale.getWidth() > screenWidth)) {
            float scale;
            if ((float) mapToScale.getWidth() / screenWidth
                    < (float) mapToScale.getHeight() / screenHeight) {
                // Height overflows more, so it sets the scale. For example, 1000x3840 on a
                // 1080x1920 screen gives 1000/1080, about 0.93, which is below 3840/1920 = 2, so
                // scale = 1920/3840 = 0.5 and the result is 500x1920.
                scale = (float) screenHeight / mapToScale.getHeight();
            } else {
                scale = (float) screenWidth / mapToScale.getWidth();
            }
            // The casts truncate, so a side can come out one pixel short of the screen.
            int newWidth = (int) (mapToScale.getWidth() * scale);
            int newHeight = (int) (mapToScale.getHeight() * scale);
            mapToScale = Bitmap.createScaledBitmap(mapToScale, newWidth,
                    newHeight, true);
        }
        // When both sides already fit, the same bitmap object is returned unchanged.
        return mapToScale;
    }

    public String getRealPathFromUri(Uri contentUri, Activity ctx) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks the content provider for the file path column of the picked image; managedQuery
        // ties the cursor to this activity's lifecycle.
        Cursor cursor = ctx.managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, since a single image Uri names one row.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A screen started with request code 2 can close this one by returning result code 3 with
        // the boolean extra exit set to true.
        if (resultCode == 3 && requestCode == 2) {
            final boolean exit = data.getBooleanExtra("exit", false);
            if (exit) {
                finish();
            }

        }
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 reads a file named temp.jpg from the root of external storage and
            // hands it on like a picked image. It then deletes that file and keeps a full-quality
            // JPEG copy.
            if (requestCode == 0) {
                File tempImageFile = new File(Environment
                        .getExternalStorageDirectory().toString());
                try {
                    try {
                        File[] list = tempImageFile.listFiles();
                        for (File file : list) {
                            if (file.getName().equals("temp.jpg")) {
                                tempImageFile = file;
                                break;
                            }
                        }
                    } catch (Exception listError) {
                        // Listing failed: go on with the storage root itself.
                    }
                    // The decode options turn off dithering, set the purgeable and input-shareable
                    // flags, and give a 32 KiB scratch buffer for decoding.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[32 * 1024];

                    selectedBitmap = BitmapFactory.decodeFile(
                            tempImageFile.getAbsolutePath(), options);
                    sharedBitmap = scaleToScreen(selectedBitmap);
                    // Uses the same routing as the request code 1 branch below.
                    if (isCutMode) {
                        startActivity(new Intent(SelectToolsActivity.this, CutPhotoActivity.class));
                    } else {
                        startActivity(new Intent(SelectToolsActivity.this, PastePhotoActivity.class));
                    }
                    // The copy goes to Phoenix/default under external storage, named by the
                    // current time in milliseconds.
                    String selectedpath = Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "Phoenix" + File.separator + "default";
                    // The file is deleted only after the decode, so the bitmap in memory is not
                    // affected.
                    tempImageFile.delete();
                    File dir = new File(selectedpath);
                    File imageFile = new File(dir, String.valueOf(System
                            .currentTimeMillis())
                            + ".jpg");
                    try {
                        // Quality 100 is the highest JPEG setting. Write failures are printed and
                        // otherwise ignored, and the next screen has already been started above.
                        OutputStream out = new FileOutputStream(imageFile);
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 1) {
                // The picker's result Uri is turned into a file path, and the file is decoded at
                // full size before scaling.
                final Bitmap bitmap = BitmapFactory.decodeFile(
                        getRealPathFromUri(data.getData(), this),
                        new BitmapFactory.Options());
                // A null bitmap covers an unreadable or missing file: the user is told, and no
                // screen opens.
                if (bitmap == null) {
                    Toast.makeText(this, "Image is not available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Scale the image to fit the device
                selectedBitmap = bitmap;
                // selectedBitmap keeps the unscaled image, while sharedBitmap gets the
                // screen-sized one.
                sharedBitmap = scaleToScreen(bitmap);
                if (isCutMode) {
                    startActivity(new Intent(SelectToolsActivity.this, CutPhotoActivity.class));
                } else {
                    startActivity(new Intent(SelectToolsActivity.this, PastePhotoActivity.class));
                }
            }
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {

            // Each case sets selectedTool first, because on the interstitial path the tool is
            // launched later from onInterstitialDismissed.
            case R.id.btn_cut_photo:
                selectedTool = 0;
                // An ad is shown only if one was created, has finished loading, and this is not
                // the first tool click; otherwise the tool opens at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !firstClick) {
                    interstitialAd.show();
                } else {
                    launchSelectedTool();
                }
                // Cleared after any tool click, whether or not an ad was shown.
                firstClick = false;
                break;

            case R.id.btn_advance_edit:
                selectedTool = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !firstClick) {
                    interstitialAd.show();
                } else {
                    launchSelectedTool();
                }
                firstClick = false;
                break;

            case R.id.btn_create_collage:
                selectedTool = modeCollage;
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !firstClick) {
                    interstitialAd.show();
                } else {
                    launchSelectedTool();
                }
                firstClick = false;
                break;

            case R.id.btn_paste_photo:
                selectedTool = modePaste;
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !firstClick) {
                    interstitialAd.show();
                } else {
                    launchSelectedTool();
                }
                firstClick = false;
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_tool);
        findViewById(R.id.btn_cut_photo).setOnClickListener(this);
        findViewById(R.id.btn_advance_edit).setOnClickListener(this);
        findViewById(R.id.btn_create_collage).setOnClickListener(this);
        findViewById(R.id.btn_paste_photo).setOnClickListener(this);
        // Starts both ad loads; the buttons work before any ad arrives, since an unloaded
        // interstitial falls back to a direct launch.
        loadInterstitialAd();
    }
}
