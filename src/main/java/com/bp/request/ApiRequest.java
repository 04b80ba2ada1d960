/*
 * Builds a GET URL from the base URL, path and params and runs it through the blocking call(),
 * either with a plain callback via execute or as an RxJava Observable via subscribe. execute
 * treats any 200 body as success and leaves the code check to the caller. subscribe checks the
 * code with result() and parses the result with Gson. Work runs on the shared pool or on the io
 * scheduler, and results arrive on the main thread.
 */
package com.bp.request;

import android.os.Handler;
import android.os.Looper;

import com.bp.common.base.app.AppContext;
import com.bp.core.net.base.RequestHandle;
import com.bp.core.net.callback.JsonResponseCallback;
import com.bp.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lwp.mvp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import live.wallpaper.water.glow.koi.fish.R;
import mvp.framework.base.observer.BaseObserver;

/**
 * A GET request to the backend: api_base_url + path + the URL-encoded params. The answer is JSON
 * {"code","msg","result"}; code 0 is success.
 */
public class ApiRequest {
    /** Shared by all requests and image downloads. */
    static final Executor EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        // At most three tasks run at once and the rest wait in the pool's queue; daemon threads do
        // not keep the JVM running.
        Thread t = new Thread(r, "api-request");
        t.setDaemon(true);
        return t;
    });
    /**
     * Milliseconds, applied separately to connecting and to each read, so a slow answer can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    private final String path;
    /**
     * Empty by default, so without setParams the URL has no query string.
     */
    private Map<String, String> params = new HashMap<>();

    public ApiRequest(String path) {
        this.path = path;
    }

    public void setParams(HashMap<String, String> params) {
        // Stores the caller's map itself, so changes made to it before call() runs show up in the
        // URL.
        this.params = params;
    }

    /** Runs the request on a background thread; the callback runs on the main thread unless cancelled. */
    public RequestHandle execute(final JsonResponseCallback callback) {
        final RequestHandle handle = new RequestHandle();
        // Posting to the main looper means the callback runs on the UI thread, whatever thread
        // called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = null;
            try {
                body = call();
            } catch (IOException e) {
                // Only IOException is caught; the null body left behind maps to onError below.
                AppLogger.warn("request " + path + " failed: " + e);
            }
            final String content = body;
            main.post(() -> {
                // Cancellation is checked on the main thread just before delivery; the network
                // call itself still runs to the end.
                if (handle.isCancelled()) {
                    return;
                }
                // Any 200 body counts as success here, even one with a non-zero code, so callers
                // such as WallpaperTaskManager check the code themselves.
                if (content != null) {
                    callback.onSuccess(content);
                } else {
                    callback.onError();
                }
            });
        });
        return handle;
    }

    /**
     * Runs the request on the io scheduler and hands the parsed result (Gson, as type) to the
     * observer on the main thread, until the observer's view goes away.
     */
    public <T> void subscribe(final Type type, BaseObserver<T> observer) {
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    // result() throws ApiException for a non-zero code; otherwise Gson turns the
                    // "result" JSON text into the requested type.
                    T value = new Gson().fromJson(result(call()), type);
                    emitter.onNext(value);
                    emitter.onComplete();
                } catch (ApiException e) {
                    emitter.onError(e);
                } catch (IOException | JsonParseException e) {
                    // Network and parse failures become code -1, so the observer only has to
                    // handle ApiException.
                    emitter.onError(new ApiException(-1, e.getMessage()));
                }
            }
        });
        // The converter from the observer disposes the subscription when its host goes away, after
        // which no callback arrives.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(observer.getDisposeConverter()).subscribe(observer);
    }

    /** The blocking call: the response body; a non-200 answer is an IOException. */
    public String call() throws IOException {
        StringBuilder url = new StringBuilder(AppContext.getString(R.string.api_base_url)).append(path);
        // The first param follows '?' and the rest follow '&'. For example, {type=3, pkgName=a.b}
        // gives path?type=3&pkgName=a.b, in HashMap order.
        char separator = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty "key=".
            String value = e.getValue() == null ? "" : e.getValue();
            url.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
            separator = '&';
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            // Any status other than 200 throws, and the error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }

    /** The "result" of an answer as JSON text; code != 0 or an unreadable answer is an ApiException. */
    public static String result(String content) throws ApiException {
        try {
            JSONObject object = new JSONObject(content);
            int code = object.getInt("code");
            if (code != 0) {
                // optString gives "" when msg is absent.
                throw new ApiException(code, object.optString("msg"));
            }
            // toString returns JSON text for an object or array, ready for Gson. A missing
            // "result" throws JSONException, which becomes code -1.
            return object.get("result").toString();
        } catch (JSONException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }
}
