package com.bp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    /** Shows the placeholder until the image at url is loaded. */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        imageView.setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
