/*
 * Shows one theme plus a grid of other themes from its category, driving ThemeDetailPresenter and
 * receiving its results through ThemeDetailView. The theme either comes complete in the theme_info
 * extra or is fetched by URL: the intent data, else the bean's actionUrl. Once it is known,
 * onThemeDetailLoaded sets the title, puts in the preview fragment and asks for the category list.
 * Tapping a grid item opens another copy of this screen with the same theme_type.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.ThemeBean;
import com.bp.module.themestore.adapter.ThemeListAdapter;
import com.bp.module.themestore.presenter.ThemeDetailPresenter;
import com.bp.module.themestore.presenter.ThemeDetailView;
import com.bp.module.themestore.previewer.ThemeDetailFragment;
import com.bp.util.AppUtil;
import com.bp.util.ToastUtils;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.ObservableConverter;

import java.util.ArrayList;
import java.util.List;

import lib.mvp.base.AutoDisposeHelper;
import live.wallpaper.water.glow.koi.fish.R;

/**
 * One theme (extra theme_info, or loaded from a link), its apply button and other themes of the
 * same category (extra theme_type tells where the theme list comes from).
 */
public class ThemeDetailActivity extends Activity implements ThemeDetailView {

    private ThemeDetailPresenter presenter;
    /**
     * Null until onThemeDetailLoaded runs, so an apply tap before a fetched detail arrives passes
     * null to the presenter.
     */
    private ThemeBean theme;
    /**
     * Set from the intent after the listeners are created; they read the field when tapped, so
     * they see the intent value.
     */
    private int themeType;
    private TextView titleView;
    private ThemeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        presenter = new ThemeDetailPresenter(this);
        titleView = findViewById(R.id.tv_theme_title);
        findViewById(R.id.btn_apply).setOnClickListener(v -> presenter.applyTheme(theme, themeType));

        RecyclerView list = findViewById(R.id.rv_theme_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeListAdapter(true);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Taps are ignored unless the position passes the index check against the adapter's
            // current data, before the cast.
            if (AppUtil.isValidIndex(position, a.getData())) {
                Intent intent = new Intent(this, ThemeDetailActivity.class);
                intent.putExtra("theme_info", (ThemeBean) a.getData().get(position));
                intent.putExtra("theme_type", themeType);
                startActivity(intent);
            }
        });
        list.setAdapter(adapter);

        Intent intent = getIntent();
        // A missing extra defaults to 0.
        themeType = intent.getIntExtra("theme_type", 0);
        ThemeBean bean = intent.getParcelableExtra("theme_info");
        String url = intent.getDataString();
        // Intent data takes priority; the bean's actionUrl is used only when there is none.
        if (url == null && bean != null) {
            url = bean.actionUrl;
        }
        // A bean with a pkgName counts as complete and skips the network. A bean without one only
        // provides its URL, e.g. an empty pkgName with actionUrl "u" leads to
        // loadThemeDetail("u").
        if (bean != null && !TextUtils.isEmpty(bean.pkgName)) {
            onThemeDetailLoaded(bean);
        } else if (!TextUtils.isEmpty(url)) {
            presenter.loadThemeDetail(url);
        } else {
            // Neither a complete bean nor a URL: nothing can be shown.
            finish();
        }
    }

    @Override
    public void onThemeDetailLoaded(ThemeBean bean) {
        theme = bean;
        titleView.setText(bean.title);
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_preview, ThemeDetailFragment.newInstance(bean))
                .commitAllowingStateLoss();
        // The list is requested only once theme is set, which is what lets onThemeListLoaded read
        // theme.pkgName.
        presenter.loadThemeList(themeType, bean.categoryId);
    }

    @Override
    public void onThemeDetailFailed() {
        ToastUtils.show(R.string.gmts_error_network_error);
        finish();
    }

    @Override
    public void onThemeListLoaded(List<ThemeBean> themes) {
        // The shown theme is left out of the list of others.
        List<ThemeBean> others = new ArrayList<>();
        if (themes != null) {
            for (ThemeBean item : themes) {
                // TextUtils.equals treats two nulls as equal, so when the shown theme has no
                // pkgName, other items without one are dropped too.
                if (!TextUtils.equals(item.pkgName, theme.pkgName)) {
                    others.add(item);
                }
            }
        }
        // A null list from the presenter gives an empty grid.
        adapter.setNewInstance(others);
    }

    @Override
    public void onApplySuccess() {
        ToastUtils.show(R.string.hint_set_wallpaper_success);
    }

    @Override
    public void onApplyFailed() {
        ToastUtils.show(R.string.gmts_error_network_error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindAutoDispose() {
        return AutoDisposeHelper.bindLifecycle(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ApiException exception) {
        ToastUtils.show(exception.getMessage());
    }
}
