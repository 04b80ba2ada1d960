// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.listener): OnLoadMoreListener.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Called when the user pulls up at the bottom of the content.
 */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
