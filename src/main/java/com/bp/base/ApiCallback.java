package com.bp.base;

import com.lwp.mvp.exception.ApiException;

import lib.mvp.base.AutoDisposeHost;

/**
 * Result callback of a plain API call. The request side reports through success/fail, which
 * hand on to the overridable onSuccess/onError.
 */
public class ApiCallback<T> {

    protected final AutoDisposeHost view;

    public ApiCallback(AutoDisposeHost view) {
        this.view = view;
    }

    protected void onSuccess(T data) {
        view.hideLoading();
    }

    protected void onError(ApiException e) {
        view.showError(e);
    }

    /** Called by the request code (other packages cannot reach the protected callbacks). */
    public final void success(T data) {
        onSuccess(data);
    }

    public final void fail(ApiException e) {
        onError(e);
    }
}
