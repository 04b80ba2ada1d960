package com.bp.activity;

import android.view.View;

import com.bp.model.WallpaperModel;

import java.lang.ref.WeakReference;

/**
 * Shows a task's progress on the main screen while its item is the current one, and hands the
 * ready scene to the engine.
 */
public class WallpaperTaskListener {
    static final byte STATE_READY = 2;
    static final byte STATE_FAILED = 3;
    private final WeakReference<ActMainActivity> activityRef;
    private final WallpaperModel model;

    public WallpaperTaskListener(ActMainActivity activity, WallpaperModel model) {
        this.activityRef = new WeakReference<>(activity);
        this.model = model;
    }

    /** The activity while it is alive and this item is selected, else null. */
    private ActMainActivity current() {
        ActMainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.getCurrentWallpaper() != model) {
            return null;
        }
        return activity;
    }

    void onProgress(LiveWallpaperTask task, int percent) {
        ActMainActivity activity = current();
        if (activity != null) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(percent);
            activity.progressText.setText(percent + "%");
        }
    }

    void onReady(LiveWallpaperTask task) {
        ActMainActivity activity = current();
        if (activity != null) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.updateWallpaperState(STATE_READY, "ready", task.getPath());
        }
    }

    void onFailed(LiveWallpaperTask task) {
        ActMainActivity activity = current();
        if (activity != null) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.resetDownloadProgress();
            activity.updateWallpaperState(STATE_FAILED, "download failed", task.getPath());
        }
    }
}
