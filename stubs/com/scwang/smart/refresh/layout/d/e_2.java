// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.listener): OnLoadMoreListener.
package com.scwang.smart.refresh.layout.d;

import com.scwang.smart.refresh.layout.a.f_2;

/**
 * Called when the user pulls up at the bottom of the content.
 */
public interface e_2 {

    /** onLoadMore. */
    void E(f_2 refreshLayout);
}
