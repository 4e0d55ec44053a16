/*
 * Butter Knife binder for DeviceControlFragment: the constructor finds the RecyclerView, refresh
 * layout and no-data TextView in the inflated layout and assigns them to the fragment, and unbind
 * sets them back to null, which can succeed only once.
 */
package com.calmeto.ups.fragment.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceControlFragment_ViewBinding implements Unbinder {

    /**
     * Set to null in unbind, which marks the bindings as cleared.
     */
    private DeviceControlFragment target;

    @UiThread
    public DeviceControlFragment_ViewBinding(DeviceControlFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, if the id is missing or the
        // view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.controlorNoDataTv = Utils.findRequiredViewAsType(source, R.id.controlor_no_data_tv, "field 'controlorNoDataTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceControlFragment target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.controlorNoDataTv = null;
    }
}
