package com.bp.coc.extra;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * A screen with the engine view in its own layout. Creation runs onStartCreateView (sets the
 * layout), then the engine starts on the screen's view, then onFinishedCreateView.
 */
public abstract class CustomCocos2dxLayerActivity extends Activity {
    private Cocos2dxGLSurfaceView engineView;

    protected abstract Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView();

    protected abstract int getLayoutId();

    protected abstract int getCocos2dxEditTextId();

    /** 0 means the view comes from getCocos2dxGlSurfaceView instead of the layout. */
    protected abstract int getCocos2dxGLSurfaceViewId();

    public abstract void onEngineInitialized();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartCreateView(savedInstanceState);
        int id = getCocos2dxGLSurfaceViewId();
        engineView = id != 0 ? (Cocos2dxGLSurfaceView) findViewById(id) : getCocos2dxGlSurfaceView();
        if (engineView != null) {
            onEngineInitialized();
        }
        onFinishedCreateView(savedInstanceState);
    }

    protected void onStartCreateView(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    protected void onFinishedCreateView(Bundle savedInstanceState) {
    }
}
