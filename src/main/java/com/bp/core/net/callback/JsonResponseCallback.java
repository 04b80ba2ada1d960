package com.bp.core.net.callback;

/** Result of a request, on the main thread: the response body, or an error. */
public interface JsonResponseCallback {
    void onSuccess(String content);

    void onError();
}
