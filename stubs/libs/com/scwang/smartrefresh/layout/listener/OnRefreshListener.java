// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener):
// a 2.x kernel listener that hands the 1.x RefreshLayout to onRefresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    /** The kernel passes the layout itself, which is a 1.x SmartRefreshLayout. */
    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
