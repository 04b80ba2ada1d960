package com.bp.module.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bp.util.AppLogger;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Holds the engine view that renders live wallpaper scenes and forwards the host's lifecycle and
 * scene-ready events to it.
 */
public class WallpaperLayoutManager extends FrameLayout {
    private final Cocos2dxGLSurfaceView engineView;

    public WallpaperLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        engineView = new Cocos2dxGLSurfaceView(context);
        addView(engineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
        return engineView;
    }

    public void pause() {
        engineView.onPause();
    }

    public void resume() {
        engineView.onResume();
    }

    /** Back press: the engine stops rendering. */
    public void onBack() {
        engineView.onPause();
    }

    /** Stops the engine and detaches its view. */
    public void release() {
        engineView.onPause();
        removeView(engineView);
    }

    /** Shows the live view (and resumes the engine) or hides it. */
    public void setLiveVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            engineView.onResume();
        }
    }

    /**
     * Scene task state: 2 = the scene at filePath is ready and replaces the current one; 1
     * (downloading) and 3 (failed) are only logged.
     */
    public void updateState(byte status, String msg, String filePath) {
        AppLogger.info("wallpaper state = " + status + " msg = " + msg + " path = " + filePath);
        if (status == 2 && filePath != null) {
            engineView.replaceScene(filePath);
        }
    }
}
