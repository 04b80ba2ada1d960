// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.api): the RefreshLayout interface.
package com.scwang.smart.refresh.layout.api;

/**
 * A pull-to-refresh / load-more layout.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
