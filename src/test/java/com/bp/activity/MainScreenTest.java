/*
 * Robolectric tests of the main wallpaper screen against the local backend server, on a 360x640 dp
 * xhdpi screen. setUp starts the server, sets wallpaper_first_start to false and sets the rating
 * pop's dismiss time to now. tearDown turns the server's error mode off and revokes the VIP
 * purchase, so the next test starts unpaid and error-free. Tests drive the activity through small
 * helpers that click, swipe and read the latest started intent, popup and toast. They wait on the
 * main looper through TestSupport, because the server's answers arrive from background threads.
 */
package com.bp.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.bp.TestSupport.idleFor;
import static com.bp.TestSupport.settle;
import static com.bp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.bp.BpApplication;
import com.bp.TestSupport;
import com.bp.billing.purchase.BillingStatus;
import com.bp.core.lwp.settings.WallpaperSettings;
import com.bp.event.AppEvent;
import com.bp.model.ThemeBean;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.service.LiveWallpaperService;
import com.bp.stub.server.BackendServer;
import com.bp.util.AppUtil;
import com.bp.util.FileUtils;
import com.bp.util.PrefsHelper;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import live.wallpaper.water.glow.koi.fish.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        PrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "wallpaper_first_start", false);
        // With the dismiss time at now, the rating pop stays away.
        // ratingPopShowsAfterThreeDaysAndSubmitOpensStore moves this time back more than three
        // days to make the pop appear.
        PrefsHelper.putLong(RuntimeEnvironment.getApplication(), "POP_MARK_DISMISSTIME", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        server.setError(false);
        // VIP granted by vipOfferIsUnpaidAndVipHidesAdsAndLocks or
        // buyerGoesToThemeDetailAfterApply is revoked here, so locks and ads are back for the next
        // test.
        BillingClient.revokeForTest(BillingStatus.SKU_VIP);
    }

    /** Opens the main screen at a package and waits for the server's list. */
    private ActMainActivity openAt(String pkgName) {
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent().putExtra("param_name", pkgName));
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        // Both conditions are needed. The offline list has only four items (see
        // serverErrorKeepsOfflineListAndShowsNoUpdate) and can lack pkgName, as it lacks
        // goldenfish, so the requested package is only reached once the online list is in.
        waitFor("the online list", () -> banner.getAdapter().getItemCount() >= 8
                && pkgName.equals(activity.getCurrentWallpaper().pkgName));
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity takes the intent out of the shadow's queue. Each call therefore
        // returns the next intent, and null once all have been read; tests use that null to check
        // that nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag runs along y=10 from the view's horizontal centre: a DOWN, ten MOVEs 10 ms
        // apart each adding dx/10, then an UP at 110 ms. With dx=-300 the finger ends 300 px to
        // the left, which moves the banner one page forward; +300 moves it one page back.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, 10, 0));
        // One second of looper time lets the fling and the snap finish, so the scroll listener has
        // reported the page before the caller checks it.
        idleFor(1000);
    }

    private static PopupWindow popup() {
        // Returns the latest popup window shown through the application, or null when none has
        // shown yet, as ratingPopShowsAfterThreeDaysAndSubmitOpensStore relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The shipped list first (written to the cache), then the server's, at param_name. */
    @Test
    public void opensOfflineThenOnlineListAtRequestedPackage() {
        // Requests are counted from before the launch, so only this launch's list requests are
        // measured.
        int requests = server.hits("wallpaper/list");
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class,
                new Intent().putExtra("param_name", "com.bp.wallpaper.goldenfish"));
        String cache = AppUtil.readFile(BpApplication.dataDir + "/wallpapers/local_data_json.txt");
        // The cache is read right after the launch, before any server answer is handled. It holds
        // koiscene from the shipped list but not goldenfish, which only the server's list brings.
        assertTrue(cache.contains("com.bp.wallpaper.koiscene") && !cache.contains("goldenfish"));
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        waitFor("the online list", () -> banner.getAdapter().getItemCount() >= 8);
        assertEquals("com.bp.wallpaper.goldenfish", activity.getCurrentWallpaper().pkgName);
        // The activity asks again after each online list; an unchanged list ends the round.
        waitFor("the refresh", () -> server.hits("wallpaper/list") - requests >= 2);
        // Half a second with no new request shows that the rounds stopped at exactly two: the
        // first online list and one refresh.
        settle(500);
        assertEquals(2, server.hits("wallpaper/list") - requests);
    }

    /** A live page fetches its scene; the engine's replace report hides the loading overlay. */
    @Test
    public void swipeToLiveSceneLoadsItThenFetchesTheNextQueued() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        // The first page is the app's own package, and one forward swipe lands on koiscene.
        swipe(activity.findViewById(R.id.rv_banner), -300);
        assertEquals("com.bp.wallpaper.koiscene", activity.getCurrentWallpaper().pkgName);
        waitFor("the scene", () -> !shown(activity, R.id.fl_loading));
        assertTrue(shown(activity, R.id.frame_surfaceview));
        // The video's path is FileUtils.getLocalPath of the file's URL plus /lwp/video.mp4. The
        // file appearing shows that the download queued after the scene ran.
        String video = FileUtils.getLocalPath(BackendServer.BASE + "files/koi_video.mp4") + "/lwp/video.mp4";
        waitFor("the queued video", () -> new File(video).exists());
    }

    /** The static picture becomes the device wallpaper; the interstitial then the toast. */
    @Test
    public void applyStaticSetsWallpaperThenInterstitialThenSuccess() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        click(activity, R.id.aplay);
        // Robolectric records started activities instead of running them, so the test launches the
        // recorded intent itself.
        Intent intent = started(activity);
        assertEquals(StaticWallpaperSetActivity.class.getName(), intent.getComponent().getClassName());
        StaticWallpaperSetActivity set = TestSupport.launch(StaticWallpaperSetActivity.class, intent);
        settle(300);
        click(set, R.id.btn_set_wallpaper);
        assertTrue(set.isFinishing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(set)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The static set screen's RESULT_OK is handed back to the main screen for the same intent,
        // and 300 ms of settling lets the success toast show.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        settle(300);
        assertEquals(string(R.string.hint_set_wallpaper_success), toast());
    }

    /** A ready scene is copied for the service and the live-wallpaper picker opens. */
    @Test
    public void applyLiveSceneThroughThePicker() {
        ActMainActivity activity = openAt("com.bp.wallpaper.koiscene");
        click(activity, R.id.aplay);
        // A tap while the scene is not ready only shows the loading tip. The second tap, once the
        // surface shows, starts the picker for a result.
        assertEquals(string(R.string.tip_live_wallpaper_loading), toast());
        waitFor("the scene", () -> shown(activity, R.id.frame_surfaceview));
        click(activity, R.id.aplay);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        Intent picker = request.intent;
        assertEquals(LiveWallpaperService.class.getName(),
                ((ComponentName) picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        assertTrue(new File(activity.getFilesDir(), "live/scene/preview.png").exists());
        // RESULT_OK from the picker must make the settings' current path equal the current page's
        // task path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        settle(300);
        assertEquals(activity.getCurrentWallpaper().task.getPath(), WallpaperSettings.getInstance(activity).getCurrentPath(false));
        assertEquals(string(R.string.hint_set_wallpaper_success), toast());
        // The same scene again: no copy, no picker, success at once.
        ShadowToast.reset();
        click(activity, R.id.aplay);
        // Null means nothing new was started for a result, since the picker request was already
        // taken from the queue.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        settle(300);
        assertEquals(string(R.string.hint_set_wallpaper_success), toast());
    }

    /** The rewarded ad unlocks the item, and it stays unlocked on the next start. */
    @Test
    public void rewardAdUnlocksAndTheUnlockIsKept() {
        ActMainActivity activity = openAt("com.bp.wallpaper.neonkoi");
        assertTrue(shown(activity, R.id.btn_unlock));
        settle(200);
        click(activity, R.id.btn_unlock);
        // Dismissing the latest dialog, the one opened by the unlock tap, ends it. 100 ms of
        // looper time then lets the buttons swap.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(100);
        assertTrue(shown(activity, R.id.aplay));
        assertFalse(shown(activity, R.id.btn_unlock));
        activity.finish();
        // The first activity is finished, so the second launch can only know of the unlock from
        // kept state; unLock true and a shown aplay prove it was kept.
        ActMainActivity again = openAt("com.bp.wallpaper.neonkoi");
        assertTrue(again.getCurrentWallpaper().unLock);
        assertTrue(shown(again, R.id.aplay));
    }

    /** The VIP offer answers unpaid; VIP bought in the stand-in unlocks all and hides ads. */
    @Test
    public void vipOfferIsUnpaidAndVipHidesAdsAndLocks() {
        ActMainActivity activity = openAt("com.bp.wallpaper.lotusbloom");
        assertTrue(shown(activity, R.id.btn_vip_unlock));
        // Each of the three entry points must start BillingActivity. started() takes each intent
        // out of the queue, so every loop turn checks its own.
        for (int id : new int[]{R.id.btn_vip_unlock, R.id.yfb, R.id.iv_billing}) {
            click(activity, id);
            assertEquals(BillingActivity.class.getName(), started(activity).getComponent().getClassName());
        }
        BillingActivity billing = TestSupport.launch(BillingActivity.class, new Intent());
        click(billing, R.id.btn_buy);
        settle(100);
        assertEquals(string(R.string.billing_unpaid), ((TextView) billing.findViewById(R.id.tv_billing_state)).getText().toString());
        // grantForTest marks the VIP SKU as owned before the next launch. The locked lotusbloom
        // then shows aplay, and neither yfb nor the ad container rl_linear is shown.
        BillingClient.grantForTest(BillingStatus.SKU_VIP);
        ActMainActivity vip = openAt("com.bp.wallpaper.lotusbloom");
        assertTrue(shown(vip, R.id.aplay));
        assertFalse(shown(vip, R.id.yfb) || shown(vip, R.id.rl_linear));
    }

    /** The share chooser carries the store link with the referrer. */
    @Test
    public void shareSendsStoreLinkWithReferrer() {
        ActMainActivity activity = openAt("com.bp.wallpaper.moonwater");
        click(activity, R.id.share);
        // The chooser that was started wraps the send intent in EXTRA_INTENT, and that inner
        // intent carries the text.
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                + "&referrer=" + AppUtil.getReferrer(activity, "lwp_magicbox_share"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Help opens the feedback screen; an empty text is not sent, a typed one goes to email. */
    @Test
    public void feedbackSendsTypedTextByEmail() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        click(activity, R.id.faq);
        FeedBackActivity feedback = TestSupport.launch(FeedBackActivity.class, started(activity));
        click(feedback, R.id.btn_send);
        // With the field empty, send starts nothing and shows feedback_empty instead.
        assertNull(started(feedback));
        assertEquals(string(R.string.feedback_empty), toast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The koi are lovely");
        click(feedback, R.id.btn_send);
        Intent mail = started(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes through ACTION_SENDTO to a mailto: URI built from the feedback_email
        // resource, with the typed text as EXTRA_TEXT.
        assertEquals("mailto:" + string(R.string.feedback_email), mail.getDataString());
        assertEquals("The koi are lovely", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** "more" and a swipe past the last page open the theme store. */
    @Test
    public void moreAndLastPageOpenTheThemeStore() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        click(activity, R.id.getmore);
        assertEquals(MoreAppActivity.class.getName(), started(activity).getComponent().getClassName());
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        // The loop swipes forward until currentIndex is the last adapter position. Each swipe
        // idles a second, so the page has been reported before the loop checks again.
        while (activity.currentIndex < banner.getAdapter().getItemCount() - 1) {
            swipe(banner, -300);
        }
        // Moving between pages starts nothing. Only a further forward swipe on the already
        // selected last page makes SnapHelper report onLastPage, and that starts MoreAppActivity.
        assertNull(started(activity));
        swipe(banner, -300);
        assertEquals(MoreAppActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The lucky box opens the classify panel; an item opens its store page; back closes it. */
    @Test
    public void luckyBoxOpensClassifyPanel() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        click(activity, R.id.lucky_boxy);
        assertTrue(shown(activity, R.id.rl_more));
        RecyclerView list = activity.findViewById(R.id.classify_recycle);
        // The test waits until four classify rows are laid out. The first row's market URL is
        // compared only up to its first &, so any further query parameters are ignored.
        waitFor("the classify list", () -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.bp.wallpaper.ocean", started(activity).getDataString().split("&")[0]);
        // Back must close the panel first and leave the activity running.
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.rl_more));
        assertFalse(activity.isFinishing());
    }

    /** Back shows the exit recommendation once its pictures are in, again after a pause; cancel finishes. */
    @Test
    public void backShowsExitRecommendationThenCancelFinishes() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        // Half a second gives the recommendation pictures time to arrive. After the first back and
        // a pause no popup is showing; after resume, a second back shows it.
        settle(500);
        activity.onBackPressed();
        getInstrumentation().callActivityOnPause(activity);
        assertFalse(popup().isShowing());
        getInstrumentation().callActivityOnResume(activity);
        activity.onBackPressed();
        assertTrue(popup().isShowing());
        assertFalse(activity.isFinishing());
        View dialog = popup().getContentView();
        assertEquals("Aquarium World", ((TextView) dialog.findViewById(R.id.tv_recom_title)).getText().toString());
        dialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /** On a later start, 3 s in and 3 days after the last dismissal, the rating pop shows. */
    @Test
    public void ratingPopShowsAfterThreeDaysAndSubmitOpensStore() {
        // The dismiss time is set 3 × 86,400,000 ms, three days, plus one second before now, so
        // the three-day gap has already passed at launch.
        PrefsHelper.putLong(RuntimeEnvironment.getApplication(), "POP_MARK_DISMISSTIME", System.currentTimeMillis() - 3 * 86400000L - 1000);
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent().putExtra("fromLauncher", true));
        // 2.9 s of looper time shows no popup, and 200 ms more, 3.1 s in all, shows it. This
        // brackets the 3 s delay.
        idleFor(2900);
        assertNull(popup());
        idleFor(200);
        PopupWindow pop = popup();
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), started(activity).getDataString());
        assertFalse(pop.isShowing());
        // Submit must store a new dismiss time, within a minute of now.
        long dismissed = PrefsHelper.getLong(activity, "POP_MARK_DISMISSTIME", 0);
        assertTrue(System.currentTimeMillis() - dismissed < 60000);
    }

    /** 1 s after a start the server says a newer version exists: the update pop shows. */
    @Test
    public void versionCheckShowsUpdatePop() {
        TestSupport.launch(ActMainActivity.class, new Intent());
        // The pop appears only once the version answer comes back from the server, so the test
        // waits on it instead of idling a fixed time.
        waitFor("the update pop", () -> popup() != null);
        assertNotNull(popup().getContentView().findViewById(R.id.btn_update));
    }

    /** An error answer: the offline list stays and no update pop shows. */
    @Test
    public void serverErrorKeepsOfflineListAndShowsNoUpdate() {
        server.setError(true);
        int checks = server.hits("version/check");
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent());
        // The version check must reach the server while it errs, or its answer pops up in a later test.
        waitFor("the version check", () -> server.hits("version/check") > checks);
        settle(500);
        assertNull(popup());
        // Four items means the shipped offline list is kept, because the list request fails too.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_banner)).getAdapter().getItemCount());
    }

    /** The banner ad loads into rl_linear and a native ad row joins a list of five or more. */
    @Test
    public void bannerAndNativeAds() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        assertTrue(((ViewGroup) activity.findViewById(R.id.rl_linear)).getChildAt(0) instanceof AdView);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rv_banner)).getAdapter();
        // After opening at eight or more items, a count of exactly nine with view type 1 at
        // position 2 means one native ad row in the third place.
        waitFor("the native ad row", () -> adapter.getItemCount() == 9 && adapter.getItemViewType(2) == 1);
    }

    /** After a success, a buyer goes on to this app's theme detail. */
    @Test
    public void buyerGoesToThemeDetailAfterApply() {
        // VIP is granted before the launch, so a success on apply goes on to the theme detail.
        BillingClient.grantForTest(BillingStatus.SKU_VIP);
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        click(activity, R.id.aplay);
        // The apply intent is answered RESULT_OK at once, and the toast shows right away. The
        // detail starts later, so the wait uses peekNextStartedActivity, which leaves the intent
        // in the queue for started().
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, null);
        assertEquals(string(R.string.hint_set_wallpaper_success), toast());
        waitFor("the theme", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = started(activity);
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(activity.getPackageName(), ((ThemeBean) detail.getParcelableExtra("theme_info")).pkgName);
    }

    /** Push type 103 opens at its package; another type goes to the push handler. */
    @Test
    public void pushMessages() {
        // Type 103 carries a pkgName payload, and the screen must open at that package. Type 101
        // carries a url payload, and the activity must start an intent whose data is that URL.
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent().putExtra("type", 103)
                .putExtra("payload", "{\"pkgName\":\"com.bp.wallpaper.moonwater\"}"));
        waitFor("the pushed package", () -> "com.bp.wallpaper.moonwater".equals(activity.getCurrentWallpaper().pkgName));
        ActMainActivity other = TestSupport.launch(ActMainActivity.class, new Intent().putExtra("type", 101)
                .putExtra("payload", "{\"url\":\"https://example.com/koi\"}"));
        assertEquals("https://example.com/koi", started(other).getDataString());
    }

    /** Fetched remote flags land in preferences. */
    @Test
    public void remoteConfigFlagsGoToPreferences() {
        // A default of true for showListNativeAds is set before the launch. After 100 ms it must
        // have been copied into the show_list_native_ads preference.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("showListNativeAds", true));
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent());
        settle(100);
        assertTrue(PrefsHelper.getBoolean(activity, "show_list_native_ads", false));
    }

    /** An AppEvent closes the screen. */
    @Test
    public void appEventFinishes() {
        ActMainActivity activity = TestSupport.launch(ActMainActivity.class, new Intent());
        // No looper time passes between the post and the check, so the finish has to happen inside
        // post.
        EventBus.getDefault().post(new AppEvent());
        assertTrue(activity.isFinishing());
    }

    /** Pause keeps the package, so the next start within 10 minutes opens there; resume restores the lock. */
    @Test
    public void pauseKeepsPositionAndResumeRestoresLock() {
        // A controller is kept, unlike with TestSupport.launch, so the test can pause and resume
        // the same activity; the launch steps are the same as there.
        ActivityController<ActMainActivity> controller = Robolectric.buildActivity(ActMainActivity.class, new Intent().putExtra("param_name", "com.bp.wallpaper.neonkoi"));
        ActMainActivity activity = controller.create().visible().start().postCreate(null).resume().get();
        waitFor("the online list", () -> "com.bp.wallpaper.neonkoi".equals(activity.getCurrentWallpaper().pkgName));
        // Hiding btn_unlock by hand makes the check after pause and resume show that resume shows
        // it again for the locked neonkoi.
        activity.findViewById(R.id.btn_unlock).setVisibility(View.GONE);
        controller.pause().resume();
        assertTrue(shown(activity, R.id.btn_unlock));
        // The next start has no param_name, yet it must open at neonkoi, the package kept on
        // pause.
        ActMainActivity next = TestSupport.launch(ActMainActivity.class, new Intent());
        waitFor("the last package", () -> "com.bp.wallpaper.neonkoi".equals(next.getCurrentWallpaper().pkgName));
    }

    /** A scene whose download fails is fetched again when its page is selected again. */
    @Test
    public void failedSceneDownloadIsRetried() {
        ActMainActivity activity = openAt(BpApplication.getInstance().getPackageName());
        // With the server stopped, the scene download for the swiped page fails, and the progress
        // view must not stay shown.
        server.stop();
        View banner = activity.findViewById(R.id.rv_banner);
        swipe(banner, -300);
        settle(300);
        assertFalse(shown(activity, R.id.progress_display));
        // A new server is started and assigned to the field, so tearDown resets the live one.
        // Swiping back and forward again selects the page anew, and its scene now loads.
        server = TestSupport.server();
        swipe(banner, 300);
        swipe(banner, -300);
        waitFor("the scene", () -> shown(activity, R.id.frame_surfaceview));
    }
}
