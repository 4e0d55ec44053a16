/*
 * Connects the parameter settings page's refresh layout and list to the views of its inflated
 * layout, and releases them afterwards. BaseFragment.onCreateView creates it through
 * ButterKnife.bind; BaseFragment.onDestroyView unbinds it when the view is torn down.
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
 * Binds the parameter settings page's refresh layout and list, and releases them on unbind.
 */
public class SetParameterFragment_ViewBinding implements Unbinder {
    private SetParameterFragment target;

    @UiThread
    public SetParameterFragment_ViewBinding(SetParameterFragment target, View source) {
        this.target = target;

        // Fails right away with the quoted field text when the id is absent or the view has
        // another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetParameterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the destroyed view go; code touching them later gets null.
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
