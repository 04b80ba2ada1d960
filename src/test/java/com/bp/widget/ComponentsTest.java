/*
 * Robolectric tests of the app's widgets: the launcher popups, the emoji share popup, the keyword
 * flow layout and the app-open ad shown on return to the foreground. Most tests use a plain
 * Activity from the host controller as parent. They read results through shadows: the
 * application's latest popup window, the next started activity and the latest dialog. Listener
 * callbacks are appended to log, so a single string comparison checks both which callbacks ran and
 * their order. The ad test sets adTest so tearDown stops the host, and tearDown always revokes the
 * VIP SKU because the billing stub keeps owned SKUs in a static set.
 */
package com.bp.widget;

import static com.bp.TestSupport.idleFor;
import static com.bp.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.bp.TestSupport;
import com.bp.ads.AdAppOpenManager;
import com.bp.billing.purchase.BillingStatus;
import com.bp.model.EmojiType;
import com.bp.module.search.widget.FlowLayout;
import com.bp.module.themestore.MoreAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import live.wallpaper.water.glow.koi.fish.R;

// Native graphics for real chip widths; no backend here: another sandbox would hold its port.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComponentsTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets a fresh host
     * controller and an empty log.
     */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
    private final StringBuilder log = new StringBuilder();
    /**
     * Set only by the app-open ad test, so tearDown knows the host was moved through the process
     * lifecycle and must be stopped.
     */
    private boolean adTest;

    /**
     * Reads the newest popup window shown anywhere in the application. It is null when none has
     * been shown yet, which the recommendation test relies on.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    @After
    public void tearDown() throws Exception {
        if (adTest) {
            // ProcessLifecycleOwner outlives the test: stop the app.
            host.pause().stop();
            idleFor(1000);
        }
        // Without this, a VIP grant from the ad test would stay in the stub's static owned set and
        // hide ads in later tests.
        BillingClient.revokeForTest(BillingStatus.SKU_VIP);
    }

    @Test
    public void popLauncherAtBottomReportsSetAndClose() {
        Activity activity = host.setup().get();
        View parent = activity.findViewById(android.R.id.content);
        PopLauncher pop = new PopLauncher(activity);
        pop.setPopListener(new PopLauncher.PopListener() {
            public void onSetClick() { log.append("set;"); }
            public void onPopShow() { log.append("show;"); }
            public void onPopDismiss() { log.append("dismiss;"); }
        });
        pop.showPopWindow(parent);
        View root = popup().getContentView().getRootView();
        // Only the bottom gravity bit is compared, so other horizontal gravity flags on the window
        // do not matter.
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.BOTTOM);
        TextView text = root.findViewById(R.id.set_wallpaper_tv);
        assertTrue(text.getText().toString().contains(activity.getString(R.string.app_name)));
        // The settings tap dismisses the popup before reporting set, hence "dismiss;set;" in the
        // log.
        tap(R.id.button_settting_layout);
        pop.showPopWindow(parent);
        tap(R.id.iv_close);
        pop.showPopWindow(parent);
        popup().getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        activity.finish();
        // After the activity finishes, showing again neither opens the popup nor logs show.
        // Expected log: show;dismiss;set; then show;dismiss; for the close button, then
        // show;dismiss; for the outside touch.
        pop.showPopWindow(parent);
        assertFalse(popup().isShowing());
        assertEquals("show;dismiss;set;show;dismiss;show;dismiss;", log.toString());
    }

    @Test
    public void popRecommLauncherReportsCancelAndGo() {
        View parent = host.setup().get().findViewById(android.R.id.content);
        PopRecommLauncher pop = new PopRecommLauncher(host.get());
        pop.setListener(new PopRecommLauncher.LauncherRecommPopListener() {
            public void onDismiss() { log.append("cancel;"); }
            public void onGoLauncher() { log.append("go;"); }
        });
        pop.showPopWindow(parent, null);
        // A null package shows no popup at all, so the application still has no popup window to
        // return.
        assertNull(popup());
        pop.showPopWindow(parent, "com.bp.launcher");
        tap(R.id.btn_cancel);
        pop.showPopWindow(parent, "com.bp.launcher");
        tap(R.id.btn_go);
        assertFalse(popup().isShowing());
        // The go tap logs only go, so the cancel callback is not called when the user continues.
        assertEquals("cancel;go;", log.toString());
    }

    @Test
    public void emojiShareIgnoresTapsUntilLoadedThenSharesToAppOrChooser() {
        Activity activity = host.setup().get();
        // Each share target is installed in the shadow package manager so the share row can list
        // them.
        for (String app : BillingStatus.getInstance().getSharePackages()) {
            shadowOf(activity.getPackageManager()).addPackage(app);
        }
        EmojiType emoji = new EmojiType();
        emoji.resourcePath = new File("stubs/server/files/th_01.png").getAbsolutePath();
        new PopEmojiShare(activity, emoji).showPopWindow(activity.getWindow().getDecorView());
        // Lays out by hand: while the main looper waits, the file cannot arrive.
        View root = popup().getContentView();
        // A width of 720 px exactly and an unspecified height (spec 0) lay out the RecyclerView
        // children that are tapped below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        root.layout(0, 0, 720, root.getMeasuredHeight());
        RecyclerView row = root.findViewById(R.id.rv_share);
        View facebook = row.getChildAt(0);
        facebook.performClick();
        // A tap before the emoji file is ready starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent[] sent = new Intent[1];
        // The tap is retried on every poll until one starts an activity. The one-element array
        // lets the lambda hand that intent out.
        waitFor("the emoji file", () -> {
            facebook.performClick();
            return (sent[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals("com.facebook.katana", sent[0].getPackage());
        Object uri = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString().startsWith("content://live.wallpaper.water.glow.koi.fish.fileprovider/"));
        // The third child opens a chooser. The wrapped intent must carry the same content URI as
        // the direct share.
        row.getChildAt(2).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void flowLayoutFillsRowsAndTapSearchesKeyword() {
        // An empty intent means no keyword, so the flow layout shows its default chips.
        Activity activity = TestSupport.launch(MoreAppActivity.class, new Intent());
        FlowLayout flow = activity.findViewById(R.id.flow_layout);
        ViewGroup first = (ViewGroup) flow.getChildAt(0);
        TextView next = (TextView) ((ViewGroup) flow.getChildAt(1)).getChildAt(0);
        // Row one is full: row two's first chip and 2 margins (20 px) would not fit.
        assertTrue(first.getChildAt(first.getChildCount() - 1).getRight() + 40 + next.getWidth() > first.getWidth());
        next.performClick();
        assertEquals(next.getText().toString(), ((TextView) activity.findViewById(R.id.et_keyword)).getText().toString());
    }

    @Test
    public void flowLayoutKeepsAtMostTwoRows() {
        FlowLayout flow = new FlowLayout(host.setup().get(), null);
        flow.setData(Collections.nCopies(30, "Keyword"));
        // Thirty chips still give only two row children.
        assertEquals(2, flow.getChildCount());
    }

    /**
     * Stopping and idling for a second leaves time for the process lifecycle's delayed stop.
     * Restarting and resuming then counts as a return to the foreground.
     */
    private void returnToForeground() {
        host.pause().stop();
        idleFor(1000);
        host.restart().resume();
        idleFor(100);
    }

    @Test
    public void appOpenAdSkipsOneReturnThenShowsButNoneForVip() throws Exception {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process-wide lifecycle holds earlier tests' ad managers first: keep the last.
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        Object previous = null;
        // previous trails one entry behind, so an observer is removed only after a later one has
        // been seen. The newest observer therefore stays registered.
        for (Object entry : (Iterable<?>) map.get(registry)) {
            if (previous != null) {
                registry.removeObserver((LifecycleObserver) previous);
            }
            previous = ((Map.Entry<?, ?>) entry).getKey();
        }
        // Registering this provider attaches ProcessLifecycleOwner to the test application, so
        // host moves change the process lifecycle.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "live.wallpaper.water.glow.koi.fish.lifecycle-process");
        adTest = true;
        host.setup();
        // With one skip pending, the first return only decrements the counter to 0 and shows no
        // dialog.
        AdAppOpenManager.noDisplayCount = 1;
        returnToForeground();
        assertEquals(0, AdAppOpenManager.noDisplayCount);
        assertNull(ShadowDialog.getLatestDialog());
        // Loaded when the first show was refused (no ad yet).
        returnToForeground();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        BillingClient.grantForTest(BillingStatus.SKU_VIP);
        returnToForeground();
        // With VIP owned, a return shows no new dialog, so the latest is still the dismissed ad.
        assertEquals(ad, ShadowDialog.getLatestDialog());
    }
}
