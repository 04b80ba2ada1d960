/*
 * Fetches an image URL over HTTP on the shared ApiRequest executor, decodes the body into a
 * Bitmap, and hands the result to the callback on the main thread of the given context. A non-200
 * response, an IOException or an undecodable body all leave the bitmap null, and the callback then
 * receives null.
 */
package com.bp.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.bp.util.AppLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an image on a background thread and decodes it. */
public class ImageDownloader {

    public interface ImageDownloadCallback {
        /** On the main thread; null when the download or decoding failed. */
        void onImageDownload(Bitmap bitmap);
    }

    public static void download(Context context, final String url, final ImageDownloadCallback callback) {
        // Created before the background task, so the result is posted to the main looper whichever
        // thread called download.
        final Handler main = new Handler(context.getMainLooper());
        ApiRequest.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    }
                } finally {
                    // Runs in the finally block, so the connection is closed even when reading or
                    // decoding fails.
                    conn.disconnect();
                }
            } catch (IOException e) {
                AppLogger.warn("image download failed: " + url + " " + e);
            }
            // Copied into a final local so the posted lambda can capture it.
            final Bitmap result = bitmap;
            main.post(() -> callback.onImageDownload(result));
        });
    }
}
