/*
 * Shows paged search results for one keyword in a four-column grid, with pull-to-refresh and
 * load-more calling the presenter. loadData asks SearchPresenter for the current keyword and page,
 * and the results come back through showData, which replaces or appends items and moves page
 * forward only after a first-page or non-empty result. A native ad is requested in initView and
 * kept in nativeAd until the results run out, when it is appended as a full-width ad row. Clicking
 * a theme card opens ThemeDetailActivity with that item.
 */
package com.bp.module.search.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bp.ads.NativeAdLoader;
import com.bp.ads.NativeAdSlot;
import com.bp.base.BaseMvpFragment;
import com.bp.common.util.ScreenUtils;
import com.bp.common.base.app.AppContext;
import com.bp.core.base.scroll.ScrollStateHelper;
import com.bp.model.ThemeBean;
import com.bp.module.search.adapter.SearchListAdapter;
import com.bp.module.search.mvp.SearchPresenter;
import com.bp.module.search.mvp.SearchView;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.util.Analytics;
import com.bp.util.AppLogger;
import com.bp.util.AppUtil;
import com.bp.util.ForegroundUtils;
import com.bp.util.ToastUtils;
import com.bp.widget.itemdecoration.GridDividerItemDecoration;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

public class SearchResultFragment extends BaseMvpFragment<SearchPresenter> implements SearchView, OnRefreshListener, OnLoadMoreListener {

    private String keyword;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.swipeToLoadLayout)
    SmartRefreshLayout swipeToLoadLayout;
    @BindView(R.id.rl_linear)
    FrameLayout mainAdLayout;
    @BindView(R.id.classics_header)
    ClassicsHeader classicsHeader;
    private SearchListAdapter adapter;
    /**
     * The next page to request; it starts at 1, goes up in showData and is reset to 1 by search
     * and onRefresh.
     */
    private int page = 1;
    /**
     * Null until the loader's callback delivers an ad; showData may append an ad row holding null
     * if no ad has arrived yet.
     */
    private UnifiedNativeAd nativeAd;
    private InterstitialAd interstitialAd;

    private void loadData() {
        // Requests the current keyword and page; page itself is advanced only in showData, so a
        // failed request asks for the same page again.
        presenter.loadSearchResult(keyword, page);
    }

    public static SearchResultFragment newInstance(String param) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        // The keyword is stored under "param_name" and read back in initView.
        args.putString("param_name", param);
        fragment.setArguments(args);
        return fragment;
    }


    private void openThemeDetail(ThemeBean item) {
        if (item != null) {
            Analytics.logEvent("More_Search", "Item_Click", item.pkgName, 0L);
            Bundle bundle = new Bundle();
            bundle.putParcelable("theme_info", item);
            // The detail screen receives the item as a Parcelable, with theme_type 4 and
            // fromLauncher false; a null item opens nothing.
            bundle.putInt("theme_type", 4);
            bundle.putBoolean("fromLauncher", false);
            openActivity(ThemeDetailActivity.class, bundle);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void showData(List<ThemeBean> themeInfo) {
        // The first page replaces the list; the no-data image appears only for a non-null empty
        // list, so a null list hides it.
        if (page == 1) {
            adapter.setNewInstance(themeInfo);
            if (themeInfo != null && themeInfo.size() == 0) {
                ivNoData.setVisibility(View.VISIBLE);
            } else {
                ivNoData.setVisibility(View.GONE);
            }
        } else {
            // An empty later page stops both indicators, shows a toast and returns without
            // incrementing page, so the next load-more asks for the same page.
            if (themeInfo == null || themeInfo.isEmpty()) {
                swipeToLoadLayout.finishRefresh();
                swipeToLoadLayout.finishLoadMore();
                ToastUtils.show(R.string.no_more_data);

                // Appends the ad row only if the list is non-empty and its last item is not
                // already an ad, so repeated empty pages add at most one ad.
                if (!adapter.getData().isEmpty() && !adapter.getData().get(adapter.getData().size() - 1).isGoogleAd) {
                    ThemeBean bean = new ThemeBean();
                    bean.isGoogleAd = true;
                    bean.googleAd = nativeAd;
                    adapter.addData(adapter.getData().size(), bean);
                }
                return;
            } else {
                adapter.addData(themeInfo);
            }
        }
        // Example: after page 1 arrives page becomes 2, and a non-empty page 2 makes it 3.
        page++;
        swipeToLoadLayout.finishRefresh();
        swipeToLoadLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    protected void initView() {
        // The ad is requested before the keyword is read; it arrives asynchronously and is used
        // only when showData reaches the end of the results.
        loadNativeAd();
        if (getArguments() != null) {
            keyword = getArguments().getString("param_name");
        }
        classicsHeader.setPrimaryColor(getContext().getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getContext().getResources().getColor(R.color.black));
        swipeToLoadLayout.setBackgroundColor(getResources().getColor(R.color.black));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        swipeTarget.setLayoutManager(layoutManager);

        adapter = new SearchListAdapter(true);
        // ad items span the full row
        adapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> {
            if (viewType == 0) {
                return 4;
            }
            return 2;
        });
        float cardWidth = AppContext.getResources().getDimension(R.dimen.dp_166);
        float cardMargin = AppContext.getResources().getDimension(R.dimen.dp_4);
        // Screen width minus two card margins and two card widths; for example 1080 minus 24 minus
        // 996 leaves 60 px, so divide is 20.
        float remainWidth = ScreenUtils.getScreenWidth(AppContext.getContext()) - cardMargin * 2 - cardWidth * 2;
        int divide = (int) (remainWidth / 3);
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(divide, 2);
        swipeTarget.addItemDecoration(gridDividerItemDecoration);
        swipeTarget.setAdapter(adapter);
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops at the bottom, any running load-more indicator is
                    // stopped.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.finishLoadMore();
                    }
                    ScrollStateHelper.getInstance().onScrollIdle();
                } else {
                    ScrollStateHelper.getInstance().onScrolling();
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (!AppUtil.isValidIndex(position, adapter.getData())) {
                return;
            }

            ThemeBean themeBean = (ThemeBean) adapter.getData().get(position);
            // Ad rows do not respond to item clicks here.
            if (themeBean.isGoogleAd) {
                return;
            }
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                if (ForegroundUtils.isBlocked()) {
                    return;
                }
                interstitialAd.show();
            } else {
                openThemeDetail(themeBean);
            }
        });
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    public void loadNativeAd() {
        NativeAdSlot slot = NativeAdSlot.create(getString(R.string.more_search_native_id), 1);

        NativeAdLoader.load(AppContext.getContext(), slot, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdFailed(int i) {
                AppLogger.debug("MoreList NativeAd errorCode = " + i);
            }

            @Override
            public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A null ad is ignored, so nativeAd keeps any ad stored earlier.
                if (unifiedNativeAd == null) {
                    return;
                }
                nativeAd = unifiedNativeAd;
            }
        });
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // A new keyword restarts from page 1 and empties the list before the request, so results
        // from the old keyword are not shown.
        page = 1;
        adapter.setList(null);
        loadData();
    }
    @Override
    public void showNetworkError() {
        showToast(getString(R.string.gmts_error_network_error));
        // Hides the no-data image and stops both indicators; page is left as it was.
        ivNoData.setVisibility(View.GONE);
        swipeToLoadLayout.finishRefresh();
        swipeToLoadLayout.finishLoadMore();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging only; the old items stay until showData replaces them with the first page.
        page = 1;
        loadData();
    }

}
