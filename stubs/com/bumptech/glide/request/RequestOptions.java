// Stand-in for Glide (com.bumptech.glide.request): a rounded-corner or circle bitmap transform.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Request options; here only the bitmap transform.
 */
public class RequestOptions {
    /** Rounded corners, or null for a circle crop. */
    private final RoundedCorners corners;

    private RequestOptions(RoundedCorners corners) {
        this.corners = corners;
    }

    public static RequestOptions bitmapTransform(RoundedCorners corners) {
        return new RequestOptions(corners);
    }

    /** circleCrop. */
    public static RequestOptions z0() {
        return new RequestOptions(null);
    }

    /** Draws source through a shader clipped to the rounded rect or the centred circle. */
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        if (corners == null) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, w, h), corners.radius, corners.radius, paint);
        }
        return out;
    }
}
