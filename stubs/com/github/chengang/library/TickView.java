// Stand-in for TickView (com.github.chengang.library): a view drawing a check mark.
package com.github.chengang.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white check mark filling the view.
 */
public class TickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStrokeWidth(Math.min(w, h) / 12f);
        Path tick = new Path();
        tick.moveTo(w * 0.25f, h * 0.5f);
        tick.lineTo(w * 0.45f, h * 0.7f);
        tick.lineTo(w * 0.75f, h * 0.3f);
        canvas.drawPath(tick, paint);
    }
}
