// Stand-in for BRVAH (com.chad.library.adapter.base.viewholder): a view holder with view helpers.
package com.chad.library.adapter.base.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with short setters for child views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /** getView. */
    public <T extends View> T c(int id) {
        return itemView.findViewById(id);
    }

    /** setGone. */
    public BaseViewHolder e(int id, boolean gone) {
        c(id).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    /** setImageResource. */
    public BaseViewHolder f(int id, int resId) {
        this.<ImageView>c(id).setImageResource(resId);
        return this;
    }

    /** setText. */
    public BaseViewHolder g(int id, CharSequence text) {
        this.<TextView>c(id).setText(text);
        return this;
    }

    /** setVisible (invisible when false). */
    public BaseViewHolder h(int id, boolean visible) {
        c(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
