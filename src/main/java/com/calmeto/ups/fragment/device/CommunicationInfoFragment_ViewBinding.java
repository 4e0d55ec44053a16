/*
 * Butter Knife binder that connects the eight TextView fields of CommunicationInfoFragment to
 * views in its inflated layout and clears them again. The constructor looks up each id in source
 * and assigns the view to the matching field on the target. unbind sets those same fields to null
 * so the fragment keeps no views after teardown, and it can succeed only once.
 */
package com.calmeto.ups.fragment.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class CommunicationInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and then set to null, which also marks the bindings as cleared.
     */
    private CommunicationInfoFragment target;

    @UiThread
    public CommunicationInfoFragment_ViewBinding(CommunicationInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type; the quoted field name appears in that message.
        target.tv_collect_type = Utils.findRequiredViewAsType(source, R.id.tv_collect_type, "field 'tv_collect_type'", TextView.class);
        target.tv_collect_pn = Utils.findRequiredViewAsType(source, R.id.tv_collect_pn, "field 'tv_collect_pn'", TextView.class);
        target.tv_collect_name = Utils.findRequiredViewAsType(source, R.id.tv_collect_name, "field 'tv_collect_name'", TextView.class);
        target.tv_collect_status = Utils.findRequiredViewAsType(source, R.id.tv_collect_status, "field 'tv_collect_status'", TextView.class);
        target.tv_collect_firmware = Utils.findRequiredViewAsType(source, R.id.tv_collect_firmware, "field 'tv_collect_firmware'", TextView.class);
        target.tv_collect_device_count = Utils.findRequiredViewAsType(source, R.id.tv_collect_device_count, "field 'tv_collect_device_count'", TextView.class);
        target.tv_collect_device_online_count = Utils.findRequiredViewAsType(source, R.id.tv_collect_device_online_count, "field 'tv_collect_device_online_count'", TextView.class);
        target.tv_collect_gprs_activation_time = Utils.findRequiredViewAsType(source, R.id.tv_collect_gprs_activation_time, "field 'tv_collect_gprs_activation_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationInfoFragment target = this.target;
        // A second unbind call fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the fragment's references to the layout's views.
        target.tv_collect_type = null;
        target.tv_collect_pn = null;
        target.tv_collect_name = null;
        target.tv_collect_status = null;
        target.tv_collect_firmware = null;
        target.tv_collect_device_count = null;
        target.tv_collect_device_online_count = null;
        target.tv_collect_gprs_activation_time = null;
    }
}
