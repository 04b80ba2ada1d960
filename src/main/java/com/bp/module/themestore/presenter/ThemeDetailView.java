/*
 * Callbacks for the screen driven by ThemeDetailPresenter: the theme's detail or its failure, the
 * related list, and the apply result.
 */
package com.bp.module.themestore.presenter;

import com.bp.model.ThemeBean;

import java.util.List;

import lib.mvp.base.AutoDisposeHost;

/**
 * Results of ThemeDetailPresenter.
 */
public interface ThemeDetailView extends AutoDisposeHost {

    void onThemeListLoaded(List<ThemeBean> themes);

    void onThemeDetailLoaded(ThemeBean theme);

    void onThemeDetailFailed();

    void onApplySuccess();

    void onApplyFailed();
}
