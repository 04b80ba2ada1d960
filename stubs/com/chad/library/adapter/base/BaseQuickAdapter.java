// Stand-in for BRVAH (com.chad.library.adapter.base): a RecyclerView adapter over a data list.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the items, inflates the layout for each view type and binds rows through convert.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data = new ArrayList<>();
    private final int layoutResId;
    private OnItemClickListener itemClickListener;
    private GridSpanSizeLookup spanSizeLookup;

    protected BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Layout inflated for a view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    /** Binds item to holder. */
    protected abstract void convert(@NonNull VH holder, T item);

    /** Replaces the data. */
    public void setNewInstance(List<T> list) {
        // Copies list; BRVAH keeps the list passed in as its data, so later changes to it reach
        // the adapter there but not here.
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Replaces the data with the items of list; null clears it. */
    public void setList(Collection<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** Inserts item at position. */
    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /** Appends items. */
    public void addData(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Used once the adapter is attached to a GridLayoutManager. */
    public void setGridSpanSizeLookup(GridSpanSizeLookup lookup) {
        spanSizeLookup = lookup;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Always a plain BaseViewHolder cast to VH; BRVAH instead builds the VH subclass declared
        // by the adapter.
        VH holder = (VH) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Installs a lookup only when one was set; BRVAH also gives its header, footer and empty
        // rows the full width.
        if (manager instanceof GridLayoutManager && spanSizeLookup != null) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeLookup.getSpanSize(grid, getItemViewType(position), position);
                }
            });
        }
    }
}
