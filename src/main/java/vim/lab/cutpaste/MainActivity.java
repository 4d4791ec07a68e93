/*
 * Main menu screen whose buttons open the tool picker, the saved-work screen, a settings popup and
 * the publisher's store listing. For the tool picker and saved work the chosen target is stored in
 * pendingAction; if an interstitial is loaded it is shown and the action runs when it is
 * dismissed, otherwise the action runs at once. The tool picker also needs storage permissions,
 * requested with code 3, after which onRequestPermissionsResult runs the action again. PromoClient
 * supplies a list of promoted apps, rotated by a Handler through a header slot and listed in the
 * exit dialog, and sets the shared ad-enabled flag.
 */
package vim.lab.cutpaste;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.promo.api.PromoClient;
import com.promo.model.AdItem;
import com.promo.model.AdStatus;
import com.promo.model.ApiError;
import com.promo.model.PromoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vim.lab.util.AdConfig;
import vim.lab.util.AppUtils;
import vim.lab.util.PermissionConstants;
import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static so other classes can read the last promotions loaded; it stays null until the promo
     * callback delivers a list.
     */
    public static ArrayList<PromoItem> promoList = null;

    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;

    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    RelativeLayout rootLayout;
    ImageView iconView;
    TextView nameView;
    RelativeLayout adsButton;
    PromoClient promoClient;
    AdConfig adConfig;
    Dialog exitDialog;

    /**
     * Null until onAdsLoaded runs; the header rotation, the exit dialog adapter and the header
     * click handler all read it.
     */
    ArrayList<AdItem> adList = null;
    /**
     * Index of the ad shown in the header slot; onAdsLoaded sets it to a random start.
     */
    int adIndex = 0;
    /**
     * Milliseconds between header changes: 3000 at first, 10000 once five changes have run.
     */
    int rotateDelay = 3000;
    int rotateCount = 0;
    Random random = new Random();

    Handler handler = new Handler();
    /**
     * The runnable reposts itself on every run, so rotation lasts until onDestroy removes it.
     * Example: changes run at 3, 6, 9, 12 and 15 seconds; the fifth sets the delay to 10000, so
     * the next run is at 25 seconds.
     */
    final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list the runnable still reposts, only skipping the change.
            if (adList.size() > 0) {
                rotateCount++;
                // Checking for exactly 5 switches the delay once; later counts leave it unchanged.
                if (rotateCount == 5) {
                    rotateDelay = 10000;
                }
                showNextAd();
            }
            handler.postDelayed(this, rotateDelay);
        }
    };

    // 0 opens the tool picker, 1 opens the saved work
    int pendingAction = 0;

    private void shareApp(String subject) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The shared text is a store link built from this app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        startActivity(Intent.createChooser(sendIntent, "send"));
    }

    private void initPromoClient() {
        adConfig = AdConfig.getInstance(this);
        // The callbacks report the three requests sent below; only the promotions, ads and ad
        // status callbacks change any state.
        promoClient = new PromoClient(MainActivity.this, new PromoClient.PromoCallback() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onError(String packageName, ApiError apiError, String errorMessage) {
            }

            @Override
            public void onPromotionsLoaded(String packageName, ArrayList<PromoItem> _promotions,
                          String totalPages) {
                promoList = _promotions;
            }

            @Override
            public void onAdsLoaded(String packageName, ArrayList<AdItem> _ads) {
                adList = _ads;
                if (adList != null) {
                    if (adList.size() > 0) {
                        // showNextAd advances before showing, so the first ad shown is the one
                        // after this random index, wrapping at the end.
                        adIndex = random.nextInt(adList.size());
                        // Header rotation starts only here, once a non-empty list exists, with the
                        // first change after rotateDelay.
                        handler.postDelayed(rotateRunnable, rotateDelay);
                    }
                }
            }

            @Override
            public void onAdStatusLoaded(String packageName, ArrayList<AdStatus> _adStatuses) {

                // Status "0" turns ads off in the shared AdConfig and any other value turns them
                // on. Since onCreate calls loadInterstitialAd before initPromoClient and the
                // result arrives later, this flag only affects checks made afterwards, such as the
                // banner on the photo grid.
                if (_adStatuses.get(0).getStatus().equals("0")) {
                    adConfig.setAdEnabled(false);
                } else
                    adConfig.setAdEnabled(true);

            }

            @Override
            public void onRequestStarted(String packageName) {
            }

            @Override
            public void onRequestFinished(String packageName) {
            }
        });
        promoClient.requestAds(this.getResources().getString(R.string.las_app_id));
        promoClient.requestPromotions(this.getResources().getString(R.string.las_app_id));
        promoClient.requestAdStatus(this.getResources().getString(R.string.las_app_id));

    }

    private void showExitDialog() {

        // A new full-screen dialog is built on every back press.
        exitDialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCanceledOnTouchOutside(false);

        exitDialog.setContentView(R.layout.dialog_exit);

        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Window window = exitDialog.getWindow();

        TextView okButton = window.findViewById(R.id.txt_ok);
        TextView noButton = window.findViewById(R.id.txt_no);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // OK closes both the dialog and this activity; the No button below only closes the
                // dialog.
                exitDialog.dismiss();

                MainActivity.this.finish();

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();

            }
        });


        GridView adGridView = window.findViewById(R.id.lv_app);

        // The promoted-apps section of the dialog stays hidden unless at least one promoted app
        // has loaded.
        if (adList != null) {
            if (adList.size() > 0) {
                LinearLayout adListLayout = window.findViewById(R.id.ll_ad_list);
                adListLayout.setVisibility(View.VISIBLE);
                AdListAdapter adAdapter = new AdListAdapter(this);
                adGridView.setAdapter(adAdapter);
            }
        }

        exitDialog.show();
    }

    /**
     * Reads the outer adList directly, so its count and items follow whatever list is current; it
     * is only created when that list is non-empty.
     */
    public class AdListAdapter extends BaseAdapter {
        Context context;

        AdListAdapter(Context context) {
            this.context = context;
        }

        public AdItem getAdItem(int position) {
            return adList.get(position);
        }

        @Override
        public int getCount() {
            return adList.size();
        }

        @Override
        public Object getItem(int position) {
            return getAdItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.dialog_exit_ad_single_item, null);

            AdItem adItem = getAdItem(position);
            LinearLayout adLayout = itemView.findViewById(R.id.ll_app_item);

            final ImageView banner = itemView.findViewById(R.id.img_banner);


            String fileUrl = adItem.getImageName();
            String latest_url = "http://www.appmaker.example/APICall/GetImageData.aspx?ImageName=" +
                    fileUrl + "&Type=" + "Exit";
            // The banner image loads asynchronously and is set only when a non-null bitmap
            // arrives, after passing through AppUtils.resizeBitmap; a failed load leaves the row
            // without an image.
            Picasso.with(MainActivity.this).load(latest_url).into(new Target() {
                @Override
                public void onBitmapFailed() {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap,
                                   Picasso.LoadedFrom from) {


                    if (bitmap != null) {

                        Bitmap imgResized = AppUtils.resizeBitmap(bitmap, MainActivity.this, 1080);

                        banner.setImageBitmap(imgResized);
                    }
                }


            });


            TextView txtName = itemView.findViewById(R.id.txt_name);
            txtName.setText(adItem.getName());


            // The position is stored as a tag and parsed back in the click handler, which then
            // looks the ad up in adList at click time.
            adLayout.setTag(position);
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String adID = adList.get(position).getId();

                    String appId = getResources().getString(R.string.las_app_id);

                    // The click is recorded with the promo service before the store listing opens.
                    promoClient.trackClick(appId, adID, "Exit");
                    String newAppPackageName = adList.get(position).getPackageName();
                    // The store app's market URI is tried first; if no activity can handle it, the
                    // web listing for the same package opens instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + newAppPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://play.google.com/store/apps/details?id=" +
                                        newAppPackageName)));
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * Steps adIndex to the next ad (wrapping) and shows it in the header slot.
     */
    private void showNextAd() {
        // The modulo wraps the index, e.g. with 3 ads index 2 becomes 0; the list must be
        // non-empty, which rotateRunnable checks before calling this method.
        adIndex = (adIndex + 1) % adList.size();

        String fileUrl = adList.get(adIndex).getImageName();
        String image_url = "http://www.appmaker.example/APICall/GetImageData.aspx?ImageName=" +
                fileUrl + "&Type=" + "Exit";

        // The image arrives asynchronously, so the name below can change before the matching icon
        // is shown.
        Picasso.with(this).load(image_url).into(new Target() {
            @Override
            public void onBitmapFailed() {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap,
                               Picasso.LoadedFrom from) {


                if (bitmap != null) {

                    Bitmap imgResized = AppUtils.resizeBitmap(bitmap, MainActivity.this, 2160);
                    iconView.setImageBitmap(imgResized);

                }
            }

        });

        // The text is replaced only when the name changes; setSelected(true) lets a marquee-style
        // TextView scroll, and skipping unchanged names avoids resetting it.
        if (!nameView.getText().toString().equals(adList.get(adIndex).getName())) {
            nameView.setText(adList.get(adIndex).getName());
            nameView.setSelected(true);
        }

    }

    private void showRateDialog() {
        // The prompt can appear from the second launch with no minimum install days, a remind
        // interval of 2 and no later button; monitor records this launch, and the following call
        // shows the dialog only if those conditions are met. A positive answer opens this app's
        // store listing, with the web fallback.
        AppRate.with(this).setInstallDays(0).setLaunchTimes(2).
                setRemindInterval(2).setShowLaterButton(false).
                setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            try {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" +
                                                MainActivity.this.getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://play.google.com/store/apps/details?id=" +
                                                MainActivity.this.getPackageName())));
                            }
                        }
                    }
                }).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Both the native ad and the interstitial load only when a network is available and ads are
     * enabled; otherwise interstitialAd stays null and the button handlers run the pending action
     * directly.
     */
    private void loadInterstitialAd() {
        AdConfig adConfig = AdConfig.getInstance(this);

        if (AppUtils.isNetworkAvailable(this)) {
            if (adConfig.isAdEnabled()) {
                loadNativeAd();
                interstitialAd =
                        new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.loadAd();
                try {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Runs whichever target the tapped button stored, then starts loading
                            // a new interstitial for the next tap.
                            runPendingAction();
                            interstitialAd.loadAd();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });
                } catch (Exception error) {
                    Log.e("Ads", error.getMessage());
                }

            }
        }
    }

    private void loadNativeAd() {

        // The native ad views are built only in onAdLoaded; if loading fails the container stays
        // empty.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_id));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

                // Clears any earlier view registration before the new views are registered at the
                // end of this callback.
                if (nativeAd.isAdLoaded()) {
                    nativeAd.unregisterView();
                }
                nativeAdContainer = findViewById(R.id.native_ad_container);

                // Inflate the ad view.
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Each successful load adds one more inflated ad view to the container.
                nativeAdContainer.addView(nativeAdView);

                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Display the ad media.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered as the ad view, but only the title and
                // call-to-action button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }


            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    /**
     * pendingAction 0 opens the tool picker after the permission check and 1 opens saved work; any
     * other value does nothing.
     */
    private void runPendingAction() {
        if (pendingAction == 0) {

            // Both read and write storage are needed; if either is missing, the request is made
            // instead of opening the picker.
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                openSelectTools();
            }
        } else if (pendingAction == 1) {
            Intent myworkIntent = new Intent(this, MyWorkActivity.class);
            startActivity(myworkIntent);
        }
    }

    private void requestStoragePermission() {

        // When a rationale is due, the request is sent only after the user taps OK on the
        // indefinite snackbar. Request code 3 must match the check in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(rootLayout, R.string.permission_contacts_rationale,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override


                public void onClick(View view) {
                    ActivityCompat.requestPermissions(MainActivity.this, PermissionConstants.STORAGE_PERMISSIONS,
                            3);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, PermissionConstants.STORAGE_PERMISSIONS, 3);
        }
    }

    private void openSelectTools() {
        Intent selectToolsIntent = new Intent(this, SelectToolsActivity.class);
        startActivity(selectToolsIntent);
    }

    @Override
    public void onBackPressed() {

        // Back always shows the exit dialog; the activity finishes only through the dialog's OK
        // button.
        showExitDialog();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_setting:
                PopupMenu popup = new PopupMenu(getApplicationContext(), view);
                popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                shareApp("Let's try : ");
                                break;
                            case R.id.rate:

                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                                    getPackageName())));
                                }
                                break;
                            case R.id.privacypolicy:
                                Intent privacypolicy = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://appmaker.example/privacy.html"));
                                startActivity(privacypolicy);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            case R.id.btn_photo_frame:
                // The target is stored before the ad shows so the dismissal callback knows which
                // screen to open.
                this.pendingAction = 0;
                // With no ad object (offline or ads disabled) or an ad still loading, the action
                // runs at once with no ad shown.
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        this.runPendingAction();
                    }
                } else {
                    this.runPendingAction();
                }
                break;
            case R.id.btn_my_work:
                // Same flow as the photo frame button, with target 1 for the saved-work screen.
                this.pendingAction = 1;
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        this.runPendingAction();
                    }
                } else {
                    this.runPendingAction();

                }

                break;
            case R.id.btn_more:

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:AppMaker")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=AppMaker")));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.activity_main);

        findViewById(R.id.btn_my_work).setOnClickListener(this);
        findViewById(R.id.btn_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);


        // The header views are looked up before initPromoClient runs, because the rotation it
        // starts writes to iconView and nameView.
        showRateDialog();
        loadInterstitialAd();

        adsButton = findViewById(R.id.rl_btn_ads);
        iconView = findViewById(R.id.img_icon);

        nameView = findViewById(R.id.txt_name);

        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on the header do nothing until ads have loaded; after that they record the
                // click and open the current ad's store listing.
                if (adList == null || adList.isEmpty()) {
                    return;
                }

                String adId = adList.get(adIndex).getId();
                promoClient.trackClick(getResources().getString(R.string.las_app_id), adId, "Exit");

                String newAppPackageName = adList.get(adIndex).getPackageName();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + newAppPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    newAppPackageName)));
                }

            }
        });

        initPromoClient();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Removing the runnable stops the self-reposting rotation once the activity is destroyed.
        handler.removeCallbacks(rotateRunnable);
        super.onDestroy();
    }

    // Result of the storage permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // On a grant, runPendingAction runs again; pendingAction still holds 0 from the button
        // tap, so this time the tool picker opens.
        if (requestCode == 3) {
            if (AppUtils.verifyPermissions(grantResults)) {
                Snackbar.make(rootLayout, R.string.permision_available_contacts,
                        Snackbar.LENGTH_SHORT).show();
                this.runPendingAction();
            } else {
                Snackbar.make(rootLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
