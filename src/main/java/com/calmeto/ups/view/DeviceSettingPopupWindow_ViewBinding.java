/*
 * Connects a DeviceSettingPopupWindow to its inflated layout for ButterKnife. The constructor
 * looks up five views by id and stores them in the popup's package-private fields, and unbind
 * clears them again.
 */
package com.calmeto.ups.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class DeviceSettingPopupWindow_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterwards marks the binding as cleared.
   */
  private DeviceSettingPopupWindow target;

  @UiThread
  public DeviceSettingPopupWindow_ViewBinding(DeviceSettingPopupWindow target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type. The layout must therefore contain all five ids.
    target.alarmTv = Utils.findRequiredViewAsType(source, R.id.setting_alarm_tv, "field 'alarmTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.setting_delete_tv, "field 'deleteTv'", TextView.class);
    target.updateAliasTv = Utils.findRequiredViewAsType(source, R.id.dev_setting_update_tv, "field 'updateAliasTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.setting_cancel_btn, "field 'cancelBtn'", Button.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingPopupWindow target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmTv = null;
    target.deleteTv = null;
    target.updateAliasTv = null;
    target.cancelBtn = null;
    target.rootLayout = null;
  }
}
