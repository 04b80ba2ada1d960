/*
 * Robolectric tests for the theme search screen (MoreAppActivity) and the theme detail screen
 * (ThemeDetailActivity). Each test launches one screen through TestSupport with a built Intent,
 * then polls with waitFor until the adapter counts, views or toasts it expects appear. Small
 * helpers simulate pull gestures on the refresh layout, read the results adapter and build minimal
 * ThemeBean values. The expected counts (6 themes in all, 3 for "Koi", one extra on page two) are
 * what these tests require of the data that TestSupport.server() answers with. One test switches
 * that server into an error mode.
 */
package com.bp.module.themestore;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.bp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.TestSupport;
import com.bp.model.ThemeBean;
import com.bp.module.search.adapter.SearchListAdapter;
import com.bp.module.themestore.adapter.ThemeListAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import live.wallpaper.water.glow.koi.fish.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeStoreTest {
    @Before
    public void setUp() {
        // Runs before every test. Later tests call the same TestSupport.server() to switch its
        // error mode on and off.
        TestSupport.server();
    }

    /**
     * The keyword travels in the "param_name" extra. A null keyword is what the first test uses to
     * get the unfiltered list of all themes.
     */
    private static MoreAppActivity search(String keyword) {
        return TestSupport.launch(MoreAppActivity.class, new Intent().putExtra("param_name", keyword));
    }

    private static ThemeDetailActivity detail(Intent intent) {
        return TestSupport.launch(ThemeDetailActivity.class, intent);
    }

    /**
     * Gives only a package name and category "1", which is enough for the detail screen to find
     * the theme and list others of its category.
     */
    private static ThemeBean theme(String pkg) {
        ThemeBean bean = new ThemeBean();
        bean.pkgName = pkg;
        bean.categoryId = "1";
        return bean;
    }

    /** A drag on the refresh layout: down (dy > 0) refreshes, up loads the next page. */
    private static void drag(MoreAppActivity a, int dy) {
        ((RecyclerView) a.findViewById(R.id.swipe_target)).scrollBy(0, dy > 0 ? -100000 : 100000);
        // The list has already been scrolled to the end that matches the gesture. For dy > 0 it is
        // at the top, because scrollBy(0, -100000) overshoots any real content; otherwise it is at
        // the bottom. The drag then starts at that edge. Example: drag(a, -300) scrolls to the
        // bottom, then moves the finger from y 600 to 300 within 60 ms.
        View layout = a.findViewById(R.id.swipeToLoadLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 600 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 600 + dy, 0));
    }

    /**
     * The cast fails if the search list is bound to another adapter type. Every search test reads
     * its counts through this.
     */
    private static SearchListAdapter results(MoreAppActivity a) {
        return (SearchListAdapter) ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter();
    }

    /** All themes at first; a chip searches its word; a tap opens the theme from search; closing releases the views. */
    @Test
    public void chipSearchesAndTapOpensDetail() {
        MoreAppActivity a = search(null);
        waitFor("all", () -> results(a).getItemCount() == 6);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Koi", ((TextView) a.findViewById(R.id.et_keyword)).getText().toString());
        waitFor("koi", () -> results(a).getItemCount() == 3);
        ((RecyclerView) a.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.bp.theme.neonkoi", ((ThemeBean) next.getParcelableExtra("theme_info")).pkgName);
        assertEquals(4, next.getIntExtra("theme_type", 0));
        // The fragment is read before the activity is destroyed, because it cannot be looked up
        // afterwards. The null field then shows the fragment let go of its list view on destroy.
        Fragment results = a.getFragmentManager().findFragmentById(R.id.fl_result);
        getInstrumentation().callActivityOnDestroy(a);
        assertNull(ReflectionHelpers.getField(results, "swipeTarget"));
    }

    /** Later pages append; the empty one adds one full-width ad row and toasts; refresh restarts. */
    @Test
    public void pagingAppendsThenOneAdRowAndRefreshReplaces() {
        MoreAppActivity a = search("water");
        SearchListAdapter adapter = results(a);
        waitFor("page 1", () -> adapter.getItemCount() == 6);
        drag(a, -300);
        // A second page adds only one theme: 6 + 1 = 7.
        waitFor("page 2", () -> adapter.getItemCount() == 7);
        // The loop pulls twice past the last page. Each pull must toast "No more data", and the
        // toast is reset so the second wait cannot pass on the first toast.
        for (int i = 0; i < 2; i++) {
            drag(a, -300);
            waitFor("the end", () -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // Two empty pages still leave 8 items, 7 themes plus a single ad row, so repeated
        // end-of-list pulls do not keep adding ads.
        assertEquals(8, adapter.getItemCount());
        assertTrue(adapter.getData().get(7).isGoogleAd);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.swipe_target))
                .getLayoutManager()).getSpanSizeLookup();
        // The ad row at position 7 takes 4 spans, while a theme card such as position 6 takes 2.
        assertEquals(4, spans.getSpanSize(7));
        assertEquals(2, spans.getSpanSize(6));
        drag(a, 300);
        waitFor("page 1 again", () -> adapter.getItemCount() == 6);
    }

    /** Empty first page shows the no-data image; an error toasts, and a later pull still works. */
    @Test
    public void noDataImageAndNetworkError() {
        MoreAppActivity a = search("zzz");
        View noData = a.findViewById(R.id.iv_no_data);
        waitFor("no data", () -> noData.getVisibility() == View.VISIBLE);
        // The finally block switches error mode off even when an assertion fails. Without it,
        // later pulls and tests would keep getting errors.
        TestSupport.server().setError(true);
        try {
            drag(a, 300);
            waitFor("error", () -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
            // During the error the no-data image is hidden, so it does not stay up from the
            // earlier empty result.
            assertEquals(View.GONE, noData.getVisibility());
        } finally {
            TestSupport.server().setError(false);
        }
        // The pull after the error must again show the no-data image, proving the refresh layout
        // still accepts pulls after a failed request.
        drag(a, 300);
        waitFor("pull after error", () -> noData.getVisibility() == View.VISIBLE);
    }

    /** A theme linked is loaded, previewed, others of its category listed; a bad link closes. */
    @Test
    public void detailFromLinkShowsPreviewAndOthers() {
        ThemeDetailActivity d = detail(new Intent(Intent.ACTION_VIEW, Uri.parse("theme://detail/com.bp.theme.lotus")));
        RecyclerView.Adapter<?> others = ((RecyclerView) d.findViewById(R.id.rv_theme_list)).getAdapter();
        waitFor("others", () -> others.getItemCount() == 3);
        assertEquals("Lotus Garden", ((TextView) d.findViewById(R.id.tv_theme_title)).getText().toString());
        // A single child in the image container is the preview of the linked theme.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.image_container)).getChildCount());

        ThemeDetailActivity bad = detail(new Intent(Intent.ACTION_VIEW, Uri.parse("theme://detail/none")));
        // A link whose theme cannot be loaded finishes the activity. waitFor polls isFinishing
        // until that happens.
        waitFor("failure", bad::isFinishing);
    }

    /** Cards show the tag of their tagFeature (none for 0); ad rows show their ad. */
    @Test
    public void themeListTagsAndAdRows() {
        ThemeDetailActivity d = detail(new Intent().putExtra("theme_info", theme("com.bp.theme.neonkoi")));
        RecyclerView list = d.findViewById(R.id.rv_theme_list);
        ThemeListAdapter adapter = (ThemeListAdapter) list.getAdapter();
        waitFor("others", () -> adapter.getItemCount() == 3);
        // A hand-built ad bean is appended straight to the adapter's data list. Holders are then
        // created and bound by hand, so no layout or notify call is needed for position 3.
        ThemeBean ad = new ThemeBean();
        ad.isGoogleAd = true;
        ad.googleAd = new UnifiedNativeAd("Ad", "unit", "Open", null);
        adapter.getData().add(ad);
        // These are the expected tags for positions 0 to 2 in the order the three other themes
        // arrive: hot, like, then none (0 means the tag image is hidden).
        int[] tags = {R.drawable.res_hot, R.drawable.res_like, 0};
        for (int i = 0; i < 4; i++) {
            BaseViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            if (i == 3) {
                assertEquals(1, ((ViewGroup) h.getView(R.id.rl_native_ad_container)).getChildCount());
                continue;
            }
            ImageView tag = h.getView(R.id.iv_tag_feature);
            assertEquals(tags[i] != 0, tag.getVisibility() == View.VISIBLE);
            if (tags[i] != 0) {
                // The shadow drawable records its resource id, so the check proves which tag image
                // was set, not just that one is visible.
                assertEquals(tags[i], shadowOf(tag.getDrawable()).getCreatedFromResId());
            }
        }
    }

    /** Not installed opens the store page with the search campaign; installed applies. */
    @Test
    public void applyOpensStoreOrApplies() {
        // Theme type 4 selects the search campaign checked below. The package is not yet installed
        // in the shadow package manager.
        ThemeDetailActivity d = detail(new Intent().putExtra("theme_info", theme("com.bp.theme.koipond"))
                .putExtra("theme_type", 4));
        d.findViewById(R.id.btn_apply).performClick();
        Intent store = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is decoded before the prefix and suffix checks, so encoded characters in
        // the campaign part do not break the match.
        String url = Uri.decode(store.getDataString());
        assertTrue(url.startsWith("market://details?id=com.bp.theme.koipond&") && url.endsWith("=lwp_theme_search_apply"));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.bp.theme.koipond";
        // Once the package is installed, the same button applies the theme instead of opening the
        // store. The success toast proves that.
        shadowOf(d.getPackageManager()).installPackage(info);
        d.findViewById(R.id.btn_apply).performClick();
        waitFor("applied", () -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));
    }
}
