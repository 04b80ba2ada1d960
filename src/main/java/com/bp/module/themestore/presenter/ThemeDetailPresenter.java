/*
 * Connects ThemeDetailView to the data sources. Theme lists come through ThemeApi, single theme
 * details through ThemeStoreClient, and applying a theme either runs an applicability check or
 * opens Google Play. Every result goes back to the screen by casting the inherited view field to
 * ThemeDetailView.
 */
package com.bp.module.themestore.presenter;

import mvp.framework.base.BasePresenter;
import mvp.framework.base.observer.BaseObserver;

import com.bp.api.ThemeApi;
import com.bp.base.ApiCallback;
import com.bp.common.base.app.AppContext;
import com.bp.model.ThemeBean;
import com.bp.util.AppUtil;
import com.bp.util.Analytics;
import com.lwp.mvp.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

public class ThemeDetailPresenter extends BasePresenter<ThemeDetailView> {

    public ThemeDetailPresenter(ThemeDetailView view) {
        super(view);
    }

    // Always emits true: every installed theme is treated as applicable
    private Observable<Boolean> checkApplicable(final ThemeBean data) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    
    /**
     * dataFrom and categoryId are passed straight to ThemeApi. Only a success reaches the view;
     * failures get ApiCallback's own handling.
     */
    public void loadThemeList(int dataFrom, String categoryId) {
        ThemeApi.getThemeList(dataFrom, categoryId, new ApiCallback<List<ThemeBean>>(view) {
            @Override
            protected void onSuccess(List<ThemeBean> themeBeans) {
                super.onSuccess(themeBeans);
                ((ThemeDetailView) ThemeDetailPresenter.this.view).onThemeListLoaded(themeBeans);
            }
        });
    }
    
    public void loadThemeDetail(String actionUrl) {
        // On an API error the base handling runs first, then the view is told the detail failed.
        ThemeStoreClient.getInstance().getThemeDetail(actionUrl, new BaseObserver<ThemeBean>(view) {


            @Override
            protected void onSuccess(ThemeBean themeBean) {
                ((ThemeDetailView) ThemeDetailPresenter.this.view).onThemeDetailLoaded(themeBean);
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                ((ThemeDetailView) ThemeDetailPresenter.this.view).onThemeDetailFailed();
            }
        });
    }

    /**
     * A null item does nothing. For an installed package, it logs the apply event and runs the
     * applicability check on the io scheduler, delivering the result on the main thread to an
     * observer built with the loading string. Otherwise it logs a Google Play event whose value is
     * 1 when the item has an icon and 0 when it has none, then opens the store page.
     */
    public void applyTheme(ThemeBean item, int dataFrom) {
        if (item != null) {
            if (AppUtil.isAppInstalled(item.pkgName)) {
                Analytics.logEvent("L_Theme_Detail", "Theme_Apply", item.pkgName, 0L);
                BaseObserver<Boolean> responseObserver = new BaseObserver<Boolean>(view, AppContext.getString(R.string.loading), true) {

                    @Override
                    protected void onSuccess(Boolean result) {
                        // checkApplicable only emits true, so onApplySuccess is the branch that
                        // runs.
                        if (result) {
                            ((ThemeDetailView) ThemeDetailPresenter.this.view).onApplySuccess();
                        } else {
                            ((ThemeDetailView) ThemeDetailPresenter.this.view).onApplyFailed();
                        }
                    }
                };

                // The stream goes through the observer's dispose converter before the same
                // observer subscribes.
                checkApplicable(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(responseObserver.getDisposeConverter())
                        .subscribe(responseObserver);
            } else {
                Analytics.logEvent("L_Theme_Detail", "Go_Gp", item.pkgName, item.icon != null ? 1L : 0L);
                // dataFrom 4 picks the search referrer tag; every other value uses the detail tag.
                if (dataFrom == 4) {
                    AppUtil.goToGooglePlay(AppContext.getContext(), item.pkgName, "lwp_theme_search_apply");
                } else {
                    AppUtil.goToGooglePlay(AppContext.getContext(), item.pkgName, "lwp_theme_detail_apply");
                }

            }
        }
    }
}
