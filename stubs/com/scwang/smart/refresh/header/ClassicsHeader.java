// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.header): the classic text refresh header.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text line shown by SmartRefreshLayout while it refreshes.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Pull to refresh");
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** The background. */
    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }

    /** The text. */
    public void setAccentColor(int color) {
        setTextColor(color);
    }
}
