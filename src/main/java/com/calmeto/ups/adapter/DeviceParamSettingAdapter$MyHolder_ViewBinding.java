/*
 * Fills a DeviceParamSettingAdapter.MyHolder's four view fields, including the direction arrow,
 * from a row view, and sets them back to null on unbind.
 */
package com.calmeto.ups.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class DeviceParamSettingAdapter$MyHolder_ViewBinding implements Unbinder {
  private DeviceParamSettingAdapter.MyHolder target;

  @UiThread
  public DeviceParamSettingAdapter$MyHolder_ViewBinding(DeviceParamSettingAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'value'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'rootLayout'", ConstraintLayout.class);
    // The row layout must contain item_direction_iv as an ImageView. Otherwise this throws
    // IllegalStateException naming directionIv.
    target.directionIv = Utils.findRequiredViewAsType(source, R.id.item_direction_iv, "field 'directionIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceParamSettingAdapter.MyHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.value = null;
    target.rootLayout = null;
    target.directionIv = null;
  }
}
