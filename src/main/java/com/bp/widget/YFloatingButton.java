package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bp.util.vip.SystemStateUtils;

/**
 * Floating image button offering VIP: it fades in on show(), unless the user is VIP, and
 * disappears on hide().
 */
public class YFloatingButton extends ImageView {
    private static final long FADE_MS = 200;

    public YFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (getVisibility() != VISIBLE && !SystemStateUtils.isVip()) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(FADE_MS).start();
        }
    }

    public void hide() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(GONE);
    }
}
