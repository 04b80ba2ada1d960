/*
 * Loads the image URL from the launching intent into a preview with Glide and keeps the decoded
 * bitmap. The set button passes that bitmap to WallpaperManager. A failure shows a toast and
 * leaves the screen open.
 */
package com.bp.module.main;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bp.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Previews the image of extra img_url; the set button makes it the device wallpaper and returns
 * RESULT_OK.
 */
public class StaticWallpaperSetActivity extends Activity {

    /**
     * Set only when Glide delivers the image. It stays null while loading and after a failed load,
     * and setWallpaper treats both as "still loading".
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_wallpaper_set);
        ImageView preview = findViewById(R.id.iv_preview);
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("img_url")).into(new CustomViewTarget<ImageView, Bitmap>(preview) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                preview.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The bitmap stays null after this, so later taps on the set button show the
                // loading toast.
                ToastUtils.show(R.string.gmts_error_network_error);
            }

            @Override
            protected void onResourceLoading(Drawable placeholder) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> setWallpaper());
    }

    private void setWallpaper() {
        // The image is still loading.
        if (bitmap == null) {
            ToastUtils.show(R.string.loading);
            return;
        }
        try {
            WallpaperManager.getInstance(this).setBitmap(bitmap);
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // the toast.
            ToastUtils.show(String.valueOf(e.getMessage()));
            return;
        }
        // The caller gets RESULT_OK only after a successful set; leaving by back press keeps the
        // default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
