// Stand-in for cocos2d-x (org.cocos2dx.lib): the engine view, drawing a scene's preview image.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.bp.coc.extra.NativeCallbackCenter;

/**
 * Shows {@code <scene dir>/preview.png} scaled to fill the view instead of rendering the scene;
 * nothing is drawn while paused.
 */
public class Cocos2dxGLSurfaceView extends View {
    private Bitmap preview;
    private boolean paused;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the scene at path (a directory ending with '/') and reports it as replaced. */
    public void replaceScene(String path) {
        preview = BitmapFactory.decodeFile(path + "preview.png");
        invalidate();
        new Handler(Looper.getMainLooper()).post(() -> NativeCallbackCenter.onSceneReplaced(path));
    }

    public void onPause() {
        paused = true;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paused && preview != null) {
            canvas.drawBitmap(preview, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
