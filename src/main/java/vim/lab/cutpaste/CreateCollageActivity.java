/*
 * Builds a collage from two horizontal strips, one of background thumbnails and one of photos from
 * the app's photo directory. Tapping a background sets the collage layout's background, and
 * tapping a photo adds it to the photo sorter view. Toolbar clicks set tab and run switchTab,
 * which toggles a strip or, for save, captures the collage layout as a bitmap, stores it on the
 * application object and opens the final screen. Every third counted click shows a loaded
 * interstitial and defers switchTab until it is dismissed.
 */
package vim.lab.cutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

import vim.lab.PhotoStretchClass.PhotoSortrView;
import vim.lab.util.AdConfig;
import vim.lab.util.AppUtils;
import vim.lab.util.PermissionConstants;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class CreateCollageActivity extends Activity implements View.OnClickListener { 
	private PhotoSortrView photoSorter;
	/**
	 * Stays null when external storage is not mounted, which leaves photoPaths null as well.
	 */
	File photoDir;
	private String[] photoPaths;
	private String[] photoNames;
	private File[] photoFiles;
	
	String title = "";
	/**
	 * 0 backgrounds, 1 photos, 2 save; read by switchTab, including from the ad callback.
	 */
	int tab = 0;
	
	LinearLayout backgroundsLayout,photosLayout;
	RelativeLayout collageLayout;
	private InterstitialAd interstitialAd;
    int clickCount = 0;
	
	/**
	 * Fills photoPaths and photoNames in parallel, one entry per file in listing order; a null
	 * listing becomes empty arrays.
	 */
	private void loadPhotos()
    {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();
		} else {
			photoDir = AppUtils.getPhotoDirectory(this);
			photoDir.mkdirs();
		}
		// The isDirectory test also covers the case where mkdirs could not create the directory.
		if (photoDir == null || !photoDir.isDirectory()) {
			// nothing to list
		} else {
			photoFiles = photoDir.listFiles();
			if (photoFiles == null)
				photoFiles = new File[0];
			photoPaths = new String[photoFiles.length];
			photoNames = new String[photoFiles.length];
			for (int i = 0; i < photoFiles.length; i++) {
				photoPaths[i] = photoFiles[i].getAbsolutePath();
				photoNames[i] = photoFiles[i].getName();
			}
		}
    }
	
	/**
	 * Opening one strip first hides the other, so at most one is shown; tapping an open strip's
	 * button closes it.
	 */
	private void switchTab() {
		if(tab==0) {
    		//backgrounds
    		findViewById(R.id.include_photos).setVisibility(View.GONE);
    		if(findViewById(R.id.include_bgs).getVisibility() == View.GONE)
    			findViewById(R.id.include_bgs).setVisibility(View.VISIBLE);
    		else
    			findViewById(R.id.include_bgs).setVisibility(View.GONE);
    	}
    	else if(tab==1) {
    		//photos
    		findViewById(R.id.include_bgs).setVisibility(View.GONE);
    		if(findViewById(R.id.include_photos).getVisibility() == View.GONE)
    			findViewById(R.id.include_photos).setVisibility(View.VISIBLE);
    		else
    			findViewById(R.id.include_photos).setVisibility(View.GONE);
    	}
    	else if(tab==2) 
        {
    		//save collage
    		CutPastePhotoApp app = (CutPastePhotoApp)getApplication();
    		// The bitmap reaches the next screen through the shared application object, not the
    		// intent.
    		app.collageBitmap = this.getCollageBitmap();
    		startActivity(new Intent(this,FinalActivity.class));
    		finish();
        }
	}
	
	/**
	 * Only loads the ad and wires its listener; onClick decides when to show it.
	 */
	private void showAd() {
		AdConfig adConfig = AdConfig.getInstance(this);
		if(AppUtils.isNetworkAvailable(this)&&adConfig.isAdEnabled()) {
			interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
			interstitialAd.loadAd();
			try{
			    interstitialAd.setAdListener(new InterstitialAdListener() {
		
		            @Override
		            public void onInterstitialDismissed(Ad ad) {
		            	// run the pending tab action, then load the next ad
		            	switchTab();
		                interstitialAd.loadAd();
		            }
		
		            @Override
		            public void onInterstitialDisplayed(Ad ad) {
		            }
		
		            @Override
		            public void onLoggingImpression(Ad ad) {
		            }
		
		            @Override
		            public void onAdClicked(Ad ad) {
		            }
		
		            @Override
		            public void onAdLoaded(Ad ad) {
		            }
		
		            @Override
		            public void onError(Ad ad, AdError adError) {
		            }
			    });
			}
			catch(Exception e){
				Log.e("Ads",e.getMessage());
			}
		}
	}
	
    private void populatePhotos() {
		// Clears earlier thumbnails so a second call does not duplicate them; a null photoPaths
		// leaves the strip empty.
		photosLayout.removeAllViewsInLayout();
		if (photoPaths == null)
			return;
		for (int i = 0; i < photoPaths.length; i++) {
			View currentView = getLayoutInflater().inflate(R.layout.list_item_image_horizontalview, null);
			currentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag set below holds the loop index, read back here to pick the photo's
					// path.
					int index = Integer.parseInt(v.getTag().toString());
					photoSorter.addImage(CreateCollageActivity.this, new BitmapDrawable(getResources(), photoPaths[index]));
				}
			});
			((ImageView) currentView.findViewById(R.id.img_image)).setImageBitmap(BitmapFactory.decodeFile(photoPaths[i]));
			currentView.setTag(i);
			photosLayout.addView(currentView);
		}
    }
    
    private void populateBackgrounds() {
		backgroundsLayout.removeAllViewsInLayout();
		// bgImages is read at the same index as bgThumbs, so it needs at least as many entries.
		for (int i = 0; i < PermissionConstants.bgThumbs.length; i++) {
			View currentView = getLayoutInflater().inflate(R.layout.list_item_image_horizontalview, null);
			currentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag().toString());
					collageLayout.setBackgroundResource(PermissionConstants.bgImages[index]);
				}
			});
			((ImageView) currentView.findViewById(R.id.img_image)).setImageResource(PermissionConstants.bgThumbs[i]);
			currentView.setTag(i);
			backgroundsLayout.addView(currentView);
		}
    }
    
    /**
     * Returns a copy of the view's drawing cache bitmap, built from the collage as it is shown.
     */
    public Bitmap getCollageBitmap() {
    	collageLayout.setDrawingCacheEnabled(true);
    	// The false flag gives an immutable ARGB_8888 copy, separate from the view's cache bitmap.
    	return collageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
            case R.id.img_photos:
				clickCount++;
            	this.tab = 1;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3)==0)
					interstitialAd.show();
				else
            		this.switchTab();
            	break;
            case R.id.img_backgrounds:
				clickCount++;
            	this.tab = 0;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3)==0)
					interstitialAd.show();
				else
					this.switchTab();
            	break;
            case R.id.img_save:
				clickCount++;
            	this.tab = 2;
            	if(interstitialAd!=null && interstitialAd.isAdLoaded() && (clickCount % 3)==0)
					interstitialAd.show();
				else
					this.switchTab();
            	break;
            // Back finishes without counting toward the ad cadence.
            case R.id.btn_back:
            	finish();
            	break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_collage);
        
        photoSorter = findViewById(R.id.photosortr);
        backgroundsLayout = findViewById(R.id.ll_img_bgs);
        photosLayout = findViewById(R.id.ll_img_photos);
        collageLayout = findViewById(R.id.rl_photosorter);
        
        findViewById(R.id.img_backgrounds).setOnClickListener(this);
        findViewById(R.id.img_photos).setOnClickListener(this);
        findViewById(R.id.img_save).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.populateBackgrounds();
        // Must run before populatePhotos, which reads the photoPaths it fills.
        this.loadPhotos();
        this.populatePhotos();
        this.showAd();
	}
}
