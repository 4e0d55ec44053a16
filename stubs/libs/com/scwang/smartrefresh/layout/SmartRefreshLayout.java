// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): the served
// 2.x kernel's layout under the 1.x name, so that it is also a 1.x RefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    // 1.x brings a header and a footer of its own; the kernel has none, and cannot refresh or load
    // more without them. A spinning progress bar serves as both; with no more data it is hidden.
    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new Indicator(context));
        setDefaultRefreshFooterCreator((context, layout) -> new Indicator(context));
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static class Indicator extends SimpleComponent implements RefreshHeader, RefreshFooter {
        Indicator(Context context) {
            super(new ProgressBar(context));
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            mWrappedView.setVisibility(noMoreData ? INVISIBLE : VISIBLE);
            return true;
        }
    }
}
