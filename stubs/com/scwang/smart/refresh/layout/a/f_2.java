// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.api): the RefreshLayout interface.
package com.scwang.smart.refresh.layout.a;

/**
 * A pull-to-refresh / load-more layout.
 */
public interface f_2 {

    /** finishRefresh. */
    void p();

    /** finishLoadMore. */
    void k();
}
