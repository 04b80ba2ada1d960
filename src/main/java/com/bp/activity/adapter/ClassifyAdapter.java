/*
 * Binds the adapter's own copy of ClassifyModel rows to item_classify views. setData replaces the
 * copy and redraws, and onBindViewHolder loads the icon and name. A row click hands the model's
 * pkgName to the listener from setOnItemClickListener. The listener is read when the click
 * happens, so setting it after binding still takes effect.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.ClassifyModel;
import com.bp.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Rows of the classify panel: icon and name of another app. A click reports the row's package.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {
    private final Context context;

    /**
     * Filled only by setData, and adapter positions index into it.
     */
    private final List<ClassifyModel> data = new ArrayList<>();

    private OnItemClickListener listener;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    /** Copies the list, so later changes to the caller's list do not reach the adapter. */
    public void setData(List<ClassifyModel> list) {
        data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            data.addAll(list);
        }
        // The whole list is redrawn because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener captures this row's model; a recycled holder gets a new
        // listener when it is bound again.
        final ClassifyModel model = data.get(position);
        ImageLoader.loadImage(context, holder.icon, model.iconPath, R.drawable.load_img_placeholder);
        holder.name.setText(model.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (listener != null) {
                    listener.setValue(model.pkgName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the icon and name views once per inflated row, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_classify_icon);
            name = itemView.findViewById(R.id.tv_classify_name);
        }
    }

    public interface OnItemClickListener {
        void setValue(String pkgName);
    }
}
