package com.bp.module.search.mvp;

import com.bp.model.ThemeBean;

import java.util.List;

import lib.mvp.base.AutoDisposeHost;

/** The search result page. */
public interface SearchView extends AutoDisposeHost {
    /** One page of results; an empty list past the last page. */
    void showData(List<ThemeBean> list);

    void showNetworkError();
}
