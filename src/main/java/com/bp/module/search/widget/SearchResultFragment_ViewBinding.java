/*
 * Connects SearchResultFragment's @BindView fields to views in the inflated layout. The
 * constructor finds each of the five ids in source, checks its type and stores the view on the
 * fragment. unbind sets those fields and its own reference back to null.
 */
package com.bp.module.search.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import live.wallpaper.water.glow.koi.fish.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
    private SearchResultFragment target;

    @UiThread
    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name is used in that error message.
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SmartRefreshLayout.class);
        target.mainAdLayout = Utils.findRequiredViewAsType(source, R.id.rl_linear, "field 'mainAdLayout'", FrameLayout.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.classics_header, "field 'classicsHeader'", ClassicsHeader.class);
    }

    @Override
    @UiThread
    public void unbind() {
        // After unbind the fragment's view fields are null, so any later use of them needs a fresh
        // binding.
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.mainAdLayout = null;
        target.ivNoData = null;
        target.classicsHeader = null;
        target = null;
    }

}
