/*
 * Clips the image to a rounded rectangle that is rebuilt on each draw, so the corners follow the
 * view's current size.
 */
package com.bp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners (8 dp).
 */
public class RoundImageView1 extends ImageView {

    private final Path path = new Path();

    public RoundImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 dp in pixels: on an xhdpi screen, with density 2, it is 16 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is drawn inside it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
