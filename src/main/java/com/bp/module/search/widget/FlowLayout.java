/*
 * Lays out keyword strings as rows of pill-shaped TextViews wrapped inside a vertical
 * LinearLayout. setData works through the list: for each label it adds up the measured widths and
 * margins of the current row, places the label there if the total stays within the screen width
 * less 16 dp, and otherwise opens a new row. rowCount goes up with each getLinearLayout call and
 * can be set through setRow. Once a label overflows while two or more rows are counted, setData
 * stops adding labels. Tapping a label passes its string to the registered
 * OnItemTitleClickListener.
 */
package com.bp.module.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bp.util.DimenUtils;

import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

public class FlowLayout extends LinearLayout {
    /**
     * Screen width minus 16 dp, fixed at construction; for example 1080 px minus 44 px at a
     * density of 2.75 gives 1036 px.
     */
    private final int maxRowWidth;
    /**
     * Counts the rows created through getLinearLayout; setData compares it with 2 to decide
     * whether another row may be opened.
     */
    private int rowCount;
    private OnItemTitleClickListener itemTitleClickListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxRowWidth = context.getResources().getDisplayMetrics().widthPixels
                - dpToPx(16);
        setOrientation(LinearLayout.VERTICAL);
    }

    public int dpToPx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at a density of 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void clear() {
        // Removes the row views only; rowCount keeps its value unless setRow is called.
        removeAllViews();
    }

    public LinearLayout getLinearLayout() {
        // Each call counts as a new row for the row limit in setData.
        rowCount++;
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(params);
        addView(linearLayout);
        return linearLayout;
    }

    public TextView getText() {
        TextView tv = new TextView(getContext());
        int horizontalPadding = DimenUtils.dpToPx(getContext(), 15);
        int verticalPadding = DimenUtils.dpToPx(getContext(), 12);
        tv.setTextSize(12f);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.selector_search_pressed));
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tv.setGravity(Gravity.CENTER);
        tv.setMaxEms(15);
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundResource(R.drawable.selector_bg_search_pressed);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Each label has 10 dp of right and bottom margin, which spaces labels in a row and
        // separates the rows.
        params.setMargins(0, 0, dpToPx(10), dpToPx(10));
        tv.setLayoutParams(params);
        return tv;
    }


    public void setData(List<String> keywordBeans) {
        // An empty list returns before any row is created, so rowCount does not change.
        if (keywordBeans.isEmpty()) {
            return;
        }
        LinearLayout linearLayout = getLinearLayout();
        for (int i = 0; i < keywordBeans.size(); i++) {
            String keywordBean = keywordBeans.get(i);


            // The width of the current row is summed again from its children for every keyword,
            // margins included.
            int childCount = linearLayout.getChildCount();
            int lineWidth = 0;
            for (int j = 0; j < childCount; j++) {
                TextView childView = (TextView) linearLayout.getChildAt(j);
                LinearLayout.LayoutParams params = (LayoutParams) childView.getLayoutParams();
                int leftMargin = params.leftMargin;
                int rightMargin = params.rightMargin;
                childView.measure(getMeasuredWidth(), getMeasuredHeight());
                int childViewWidth = childView.getMeasuredWidth() + leftMargin + rightMargin;
                lineWidth += childViewWidth;
            }

            TextView textView = getText();
            // Captures this keyword so a tap reports its own text.
            textView.setOnClickListener(v -> {
                if (itemTitleClickListener != null) {
                    itemTitleClickListener.onItemTitleClick(keywordBean);
                }
            });
            textView.setText(keywordBean);
            textView.measure(getMeasuredWidth(), getMeasuredHeight());

            // The measured width already holds the padding; the margins count as for the row.
            LinearLayout.LayoutParams tvParams = (LayoutParams) textView.getLayoutParams();
            int tvWidth = textView.getMeasuredWidth() + tvParams.leftMargin + tvParams.rightMargin;

            // Example: with maxRowWidth 1036, a row already 900 px wide and a 200 px label, 1100
            // exceeds the limit, so the label opens a new row.
            if (maxRowWidth >= (lineWidth + tvWidth)) {
                linearLayout.addView(textView);
            } else {
                // When a new row is not allowed, setData returns and skips every remaining
                // keyword, including shorter ones that might have fit.
                if (rowCount >= 2) {
                    return;
                }
                linearLayout = getLinearLayout();
                linearLayout.addView(textView);
            }
        }
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener itemTitleClickListener) {
        this.itemTitleClickListener = itemTitleClickListener;
    }

    public interface OnItemTitleClickListener {
        void onItemTitleClick(String titleBean);
    }

    /**
     * Sets the row counter directly; setting it to 0 before setData allows two rows again.
     */
    public void setRow(int rowCount) {
        this.rowCount = rowCount;
    }


}
