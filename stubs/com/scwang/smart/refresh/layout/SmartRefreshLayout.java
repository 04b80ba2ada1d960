// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): a FrameLayout that turns edge drags into refresh / load-more.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Holds the content (a RecyclerView) and a ClassicsHeader shown while refreshing. A downward drag
 * while the content is at its top starts a refresh; an upward drag at its bottom starts a load.
 * Further drags are ignored until finishRefresh() / finishLoadMore() finish them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int dragDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        showHeader(false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showHeader(false);
    }

    /** Watches every event (the content may disallow interception once it scrolls). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > dragDistance && !refreshing && !loading && !contentCanScroll(-1) && refreshListener != null) {
                refreshing = true;
                showHeader(true);
                refreshListener.onRefresh(this);
            } else if (dy < -dragDistance && !loading && !refreshing && !contentCanScroll(1) && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** The content only: the header (a TextView) would answer for its own text. */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ClassicsHeader) && getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private void showHeader(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
