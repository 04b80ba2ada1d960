package com.bp.module.themestore.presenter;

import com.bp.model.ThemeBean;
import com.bp.request.ApiRequest;

import java.util.HashMap;

import mvp.framework.base.observer.BaseObserver;

/** Looks up single themes of the theme store; an unknown theme is an error (code 404). */
public class ThemeStoreClient {
    private static final ThemeStoreClient INSTANCE = new ThemeStoreClient();

    public static ThemeStoreClient getInstance() {
        return INSTANCE;
    }

    /** The theme whose actionUrl is the given one. */
    public void getThemeDetail(String actionUrl, BaseObserver<ThemeBean> observer) {
        fetch("theme/detail", "url", actionUrl, observer);
    }

    /** The theme of an app package. */
    public void getThemeByPackage(String pkg, BaseObserver<ThemeBean> observer) {
        fetch("theme/package", "pkgName", pkg, observer);
    }

    private void fetch(String path, String key, String value, BaseObserver<ThemeBean> observer) {
        ApiRequest request = new ApiRequest(path);
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        request.setParams(params);
        request.subscribe(ThemeBean.class, observer);
    }
}
