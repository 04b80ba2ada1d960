package com.bp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Ad container registered as the ad's call-to-action view: taps on the added child views are
 * passed on as taps on this container.
 */
public class AdClickViewContainer extends RelativeLayout {

    public AdClickViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addClickView(View view) {
        view.setOnClickListener(v -> performClick());
    }
}
