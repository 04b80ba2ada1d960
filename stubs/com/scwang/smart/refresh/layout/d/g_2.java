// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.listener): OnRefreshListener.
package com.scwang.smart.refresh.layout.d;

import com.scwang.smart.refresh.layout.a.f_2;

/**
 * Called when the user pulls down at the top of the content.
 */
public interface g_2 {

    /** onRefresh. */
    void m(f_2 refreshLayout);
}
