/*
 * Robolectric tests of the home screen, MainActivity. Each test sets shared state first: storage
 * grants, PromoClient's static ads, clicks and statuses, a held native ad, or network state. It
 * then builds the activity with launch(), presses views or calls its callbacks, and checks the
 * intents it starts, its dialogs, its permission requests and AdConfig. Launching before the ads
 * or statuses are set would build the screen without them. nextStarted, shows, idle, holdNativeAd
 * and countShows come from AppTest.
 */
package vim.lab.cutpaste;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.promo.api.PromoClient;
import com.promo.model.AdItem;
import com.promo.model.AdStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;
import vim.lab.util.AdConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup() runs create, start and resume, so every call builds a fresh, visible instance; a
     * second call in one test counts as a second launch of the app.
     */
    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Alpha is index 0 with id "11" and Beta is index 1 with id "22"; the promo tests rely on this
     * order when they map a shown name back to its ad.
     */
    void addTwoAds() {
        PromoClient.ads.add(new AdItem("11", "Alpha", "alpha.png", "com.alpha"));
        PromoClient.ads.add(new AdItem("22", "Beta", "beta.png", "com.beta"));
    }

    String storeLink(String packageName) {
        return "market://details?id=" + packageName;
    }

    @Test
    public void launcherOpensHomeWithItsControls() {
        // The activity class is taken from the manifest's launcher entry, so the test fails if
        // another activity becomes the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = launch();
        assertEquals("Tools", ((TextView) home.findViewById(R.id.btn_photo_frame)).getText());
        // Besides the Tools button, each of these four controls must be visible on first launch.
        for (int id : new int[]{R.id.btn_my_work, R.id.btn_setting, R.id.btn_more, R.id.rl_btn_ads}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void toolsOpenWhenStorageIsGranted() {
        // Granted before launch, so the click opens the tools screen with no request in between.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity home = launch();
        home.findViewById(R.id.btn_photo_frame).performClick();
        assertEquals(SelectToolsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void toolsAskForStorageThenOpenOrSayRefused() {
        MainActivity home = launch();
        home.findViewById(R.id.btn_photo_frame).performClick();
        // With nothing granted, the click starts the system's permission request rather than a
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Arrays.asList(STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(3, STORAGE, refused);
        assertTrue(shows(home, R.string.permissions_not_granted));
        assertNull(nextStarted());

        // In this second round both the shadow application and the result array report the two
        // permissions granted.
        shadowOf(app).grantPermissions(STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(3, STORAGE, granted);
        assertTrue(shows(home, R.string.permision_available_contacts));
        assertEquals(SelectToolsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void toolsShowTheRationaleBarFirstWhereTheSystemWantsOne() {
        // Only WRITE asks for a rationale, and that is enough for the click to show the rationale
        // bar instead of requesting at once.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity home = launch();
        home.findViewById(R.id.btn_photo_frame).performClick();
        assertTrue(shows(home, R.string.permission_contacts_rationale));
        assertNull(shadowOf(home).getLastRequestedPermission());

        // Pressing the bar's OK action sends the request with code 3 and removes the rationale
        // text from the window.
        findText(home.getWindow().getDecorView(), "OK").performClick();
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(shows(home, R.string.permission_contacts_rationale));
    }

    @Test
    public void moreOpensThePublisherInTheStoreOrOnTheWeb() {
        // The first attempt opens the publisher search in the store app.
        launch().findViewById(R.id.btn_more).performClick();
        assertEquals(Uri.parse("market://search?q=pub:AppMaker"), nextStarted().getData());

        // No store app answers: the web page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/developer?id=AppMaker"));
        // Only the web intent gets a resolving activity, so the market intent is the one with no
        // activity to receive it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        launch().findViewById(R.id.btn_more).performClick();
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void settingsMenuSharesRatesAndShowsThePrivacyPolicy() {
        MainActivity home = launch();
        home.findViewById(R.id.btn_setting).performClick();
        // The settings click shows a popup; its listener is then called directly with each menu
        // item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.share));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the app's
        // web store page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.rate));
        assertEquals(Uri.parse(storeLink(app.getPackageName())), nextStarted().getData());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.privacypolicy));
        assertEquals(Uri.parse("http://appmaker.example/privacy.html"), nextStarted().getData());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity home = launch();
        // With PromoClient.ads left empty, the exit dialog hides its ad list.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, exit.findViewById(R.id.ll_ad_list).getVisibility());

        // No only closes the dialog; the activity keeps running.
        exit.findViewById(R.id.txt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The second back press shows a new dialog, so its OK button is reached through the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitDialogListsThePromoAdsAndATapOpensOne() {
        // The ads must exist before launch for the exit dialog to show its list.
        addTwoAds();
        MainActivity home = launch();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_ad_list).getVisibility());
        GridView grid = exit.findViewById(R.id.lv_app);
        assertEquals(2, grid.getAdapter().getCount());

        // getView(1) builds Beta's row straight from the adapter, without a layout pass of the
        // grid.
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Beta", ((TextView) item.findViewById(R.id.txt_name)).getText());
        item.findViewById(R.id.ll_app_item).performClick();
        // A tap records one click row [las_app_id, ad id, "Exit"] as the first entry of
        // PromoClient.clicks and opens the ad's package in the store.
        assertEquals(Arrays.asList(home.getString(R.string.las_app_id), "22", "Exit"),
                Arrays.asList(PromoClient.clicks.get(0)));
        assertEquals(Uri.parse(storeLink("com.beta")), nextStarted().getData());
    }

    @Test
    public void promoSlotRotatesTheAdsAndATapOpensTheShownOne() {
        addTwoAds();
        MainActivity home = launch();
        TextView name = home.findViewById(R.id.txt_name);
        // Nothing is shown right after launch; the slot fills only once the clock moves.
        assertEquals("", name.getText().toString());
        idle(3);
        String first = name.getText().toString();
        idle(3);
        String second = name.getText().toString();
        // With two ads, two turns of 3 show both names, one after the other.
        assertNotEquals(first, second);
        assertTrue(Arrays.asList("Alpha", "Beta").containsAll(Arrays.asList(first, second)));

        home.findViewById(R.id.rl_btn_ads).performClick();
        // The ad is found by its shown name, using addTwoAds' order; element 1 of the click row is
        // the ad id.
        AdItem shown = PromoClient.ads.get(second.equals("Alpha") ? 0 : 1);
        assertEquals(shown.getId(), PromoClient.clicks.get(0)[1]);
        assertEquals(Uri.parse(storeLink(shown.getPackageName())), nextStarted().getData());
    }

    @Test
    public void promoRotationSlowsToTenSecondsAfterTheFifthTurn() {
        addTwoAds();
        // The controller is kept so the same activity can be destroyed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TextView name = home.findViewById(R.id.txt_name);
        // Five turns of 3 fill the first 15 units; 9 more leave the name unchanged and the 10th
        // changes it, so the gap after the fifth turn is 10, not 3.
        idle(15);
        String fifth = name.getText().toString();
        idle(9);
        assertEquals(fifth, name.getText().toString());
        idle(1);
        assertNotEquals(fifth, name.getText().toString());
        // Closing the screen stops the rotation.
        controller.destroy();
        // Reads the activity's handler and rotateRunnable fields directly: after destroy, no
        // rotation step is left queued.
        assertFalse(home.handler.hasCallbacks(home.rotateRunnable));
    }

    @Test
    public void adStatusZeroTurnsAdsOffAndAnyOtherOn() {
        // The first launch reads status "0" and turns ads off in the AdConfig singleton.
        PromoClient.adStatuses.add(new AdStatus("0"));
        launch();
        assertFalse(AdConfig.getInstance(app).isAdEnabled());
        // With ads off the next launch loads no native ad.
        holdNativeAd();
        // set replaces the only status, so the second launch reads "1". Its native ad container is
        // still empty because ads were off when it loaded; the flag is on only afterwards.
        PromoClient.adStatuses.set(0, new AdStatus("1"));
        MainActivity home = launch();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(AdConfig.getInstance(app).isAdEnabled());
    }

    @Test
    public void rateDialogOpensFromTheSecondLaunchAndRatesInTheStore() {
        // No rate dialog on the first launch; it appears on the second.
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent is looked for only after idle(0) has run, not straight after the button
        // click.
        idle(0);
        Intent store = nextStarted();
        assertEquals(Uri.parse(storeLink(app.getPackageName())), store.getData());
    }

    @Test
    public void myWorkOpensBehindAnInterstitialOnEveryTap() throws Exception {
        // The ad is held before launch, so the home screen fills its native container with it; the
        // width check shows the title was laid out.
        holdNativeAd();
        MainActivity home = launch();
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals("Gamma", ((TextView) home.findViewById(R.id.native_ad_title)).getText());
        assertTrue(home.findViewById(R.id.native_ad_title).getWidth() > 0);
        assertEquals("Install", ((TextView) home.findViewById(R.id.native_ad_call_to_action)).getText());
        // countShows counts the interstitial's shows: two taps give two shows and two My Work
        // starts.
        CountingAd ad = countShows(home);
        home.findViewById(R.id.btn_my_work).performClick();
        home.findViewById(R.id.btn_my_work).performClick();
        assertEquals(2, ad.shows);
        assertEquals(MyWorkActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MyWorkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noHomeAdsWhenOffline() {
        // A null active network means offline: the held ad is not placed and My Work opens
        // directly.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        holdNativeAd();
        MainActivity home = launch();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
        home.findViewById(R.id.btn_my_work).performClick();
        assertEquals(MyWorkActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
