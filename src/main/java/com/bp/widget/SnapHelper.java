package com.bp.widget;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager snapping that reports page changes. A drag starts onPageScroll; each stop reports the
 * snapped adapter position through onPageSelect. A forward drag on the already selected last
 * page, which cannot move the list, also reports onLastPage.
 */
public abstract class SnapHelper extends PagerSnapHelper {
    private PageChangeListener listener;

    /** Snapped position when the current drag began. */
    private int dragStart = RecyclerView.NO_POSITION;

    /** True once the current drag moved the list backward. */
    private boolean movedBack;

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragStart = snapPosition(rv);
                    movedBack = false;
                    if (listener != null) {
                        listener.onPageScroll();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = snapPosition(rv);
                    boolean lastDrag = position != RecyclerView.NO_POSITION && dragStart == position
                            && !movedBack && position == rv.getLayoutManager().getItemCount() - 1;
                    dragStart = RecyclerView.NO_POSITION;
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onPageSelect(position);
                        if (lastDrag) {
                            listener.onLastPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dx < 0 || dy < 0) {
                    movedBack = true;
                }
            }
        });
    }

    /** Adapter position of the view the snap would settle on, or NO_POSITION. */
    private int snapPosition(RecyclerView rv) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        View snapView = layoutManager == null ? null : findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
    }

    public interface PageChangeListener {
        /** The user dragged forward past the last page. */
        void onLastPage();

        /** A drag started. */
        void onPageScroll();

        /** The list stopped with itemIndex snapped. */
        void onPageSelect(int itemIndex);
    }
}
