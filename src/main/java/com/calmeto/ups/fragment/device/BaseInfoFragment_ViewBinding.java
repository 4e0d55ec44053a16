/*
 * Connects the base information page's list and refresh layout to the views of its inflated
 * layout, and drops them again. BaseFragment.onCreateView creates this binding through
 * ButterKnife.bind, and BaseFragment.onDestroyView calls unbind when the page's view goes.
 */
package com.calmeto.ups.fragment.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the base information page's list and refresh layout, and releases them on unbind.
 */
public class BaseInfoFragment_ViewBinding implements Unbinder {
    private BaseInfoFragment target;

    @UiThread
    public BaseInfoFragment_ViewBinding(BaseInfoFragment target, View source) {
        this.target = target;

        // Throws, naming the quoted field, when the layout lacks this id or the view has another
        // type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseInfoFragment target = this.target;
        // A second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
