/*
 * Fetches one page of theme search results from "theme/search". It passes the parsed list, or a
 * network error, to its SearchView on the main thread.
 */
package com.bp.module.search.mvp;

import com.bp.api.ThemeApi;
import com.bp.model.ThemeBean;
import com.bp.request.ApiRequest;
import com.lwp.mvp.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import mvp.framework.base.BasePresenter;
import mvp.framework.base.observer.BaseObserver;

public class SearchPresenter extends BasePresenter<SearchView> {

    public SearchPresenter(SearchView view) {
        super(view);
    }

    /** Page (from 1) of the themes matching keyword; any failure shows the network error. */
    public void loadSearchResult(String keyword, int page) {
        ApiRequest request = new ApiRequest("theme/search");
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        request.setParams(params);
        // ThemeApi.THEME_LIST supplies the Gson list type. The observer is built with the view,
        // and ApiRequest uses it to stop delivery once the view goes away.
        request.subscribe(ThemeApi.THEME_LIST, new BaseObserver<List<ThemeBean>>(view) {
            @Override
            protected void onSuccess(List<ThemeBean> list) {
                SearchPresenter.this.view.showData(list);
            }

            @Override
            protected void onApiError(ApiException e) {
                // Any ApiException, including a non-zero server code, ends here; its message is
                // dropped in favour of the generic network error.
                SearchPresenter.this.view.showNetworkError();
            }
        });
    }
}
