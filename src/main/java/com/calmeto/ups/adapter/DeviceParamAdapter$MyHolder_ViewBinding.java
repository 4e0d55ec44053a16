/*
 * Fills a DeviceParamAdapter.MyHolder's three view fields from a row view, and sets them back to
 * null on unbind.
 */
package com.calmeto.ups.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class DeviceParamAdapter$MyHolder_ViewBinding implements Unbinder {
  private DeviceParamAdapter.MyHolder target;

  @UiThread
  public DeviceParamAdapter$MyHolder_ViewBinding(DeviceParamAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // of the requested class.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'value'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceParamAdapter.MyHolder target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.value = null;
    target.rootLayout = null;
  }
}
