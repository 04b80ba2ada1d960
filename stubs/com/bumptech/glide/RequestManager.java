// Stand-in for Glide (com.bumptech.glide): starts image, bitmap and file requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Starts requests for one context.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** Loads a drawable res id (Integer), an http(s) url, a {@code file://} url or a plain path. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    /** asBitmap: targets receive the decoded Bitmap. */
    public RequestBuilder<Bitmap> e() {
        return new RequestBuilder<>(context, false);
    }

    /** download: fetches url into a file in the cache directory. */
    public RequestBuilder<File> q(String url) {
        return new RequestBuilder<File>(context, true).load(url);
    }
}
