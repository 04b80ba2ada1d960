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

    /** The child view with the given id. */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    /** Hides the view (GONE) or shows it. */
    public BaseViewHolder setGone(int id, boolean gone) {
        getView(id).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    /** Shows the view, or makes it invisible when false. */
    public BaseViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
