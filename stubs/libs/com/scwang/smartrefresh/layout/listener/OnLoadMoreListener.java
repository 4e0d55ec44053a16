// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener):
// a 2.x kernel listener that hands the 1.x RefreshLayout to onLoadMore.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    /** The kernel passes the layout itself, which is a 1.x SmartRefreshLayout. */
    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
