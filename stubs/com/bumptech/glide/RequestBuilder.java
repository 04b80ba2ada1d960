// Stand-in for Glide (com.bumptech.glide): loads on a shared background executor, delivers on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * One request: a source, an optional size and transform, and a target. Bitmap requests deliver
 * Bitmap (also for {@code load(...)}); download requests deliver a File.
 */
public class RequestBuilder<T> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "glide-load");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final boolean download;
    private Object model;
    private int width;
    private int height;
    private RequestOptions options;

    RequestBuilder(Context context, boolean download) {
        this.context = context;
        this.download = download;
    }

    /** Scales the bitmap to width x height when both are positive. */
    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        if (model instanceof Integer && options == null) {
            view.setImageResource((Integer) model);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode();
            } catch (Exception ignored) {
                // the view keeps what it shows
            }
            Bitmap result = bitmap;
            post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (model instanceof Integer) {
                    view.setImageResource((Integer) model);
                }
            });
        });
    }

    /** Calls k at start, then onResourceReady with the result or f on failure (main thread). */
    public void into(CustomViewTarget<?, T> target) {
        target.onLoadStarted(null);
        EXECUTOR.execute(() -> {
            try {
                T result = produce();
                post(() -> target.onResourceReady(result, null));
            } catch (Exception e) {
                post(() -> target.f(null));
            }
        });
    }

    /** submit: runs the request on the executor; get() blocks for the result. */
    public Future<T> E0(int width, int height) {
        override(width, height);
        FutureTask<T> task = new FutureTask<>(this::produce);
        EXECUTOR.execute(task);
        return task;
    }

    @SuppressWarnings("unchecked")
    private T produce() throws IOException {
        return (T) (download ? downloadFile() : decode());
    }

    private Bitmap decode() throws IOException {
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        } else {
            try (InputStream in = open(String.valueOf(model))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + model);
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return options == null ? bitmap : options.transform(bitmap);
    }

    private File downloadFile() throws IOException {
        String url = String.valueOf(model);
        File file = new File(context.getCacheDir(), "glide_" + Integer.toHexString(url.hashCode()));
        try (InputStream in = open(url); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static InputStream open(String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
            }
            return connection.getInputStream();
        }
        return new FileInputStream(source.startsWith("file://") ? source.substring(7) : source);
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
