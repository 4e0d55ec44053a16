/*
 * Connects DeviceActivity's view fields and its onClickListener to views in a layout: a pager with
 * tabs, five node images, six flow views between the nodes, the reading text fields and three
 * clickable icons. The constructor finds each view by id, casts it to its field's type and assigns
 * it. The alarm, update and left icons get a debouncing listener that forwards to onClickListener.
 * unbind nulls every field and detaches those three listeners, which the view7f fields keep for
 * that purpose.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.calmeto.ups.view.flow.FirstPartFlowView;
import com.calmeto.ups.view.flow.SecondPartFlowView;
import com.calmeto.ups.view.flow.ThirdPartFlowView;
import com.google.android.material.tabs.TabLayout;

public class DeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private DeviceActivity target;

  /**
   * Holds the alarm icon so unbind can remove its listener.
   */
  private View view7f0900dd;

  /**
   * Holds the update icon for the same reason.
   */
  private View view7f0900ea;

  /**
   * Holds the left icon, which is bound only for clicks and has no field on the activity.
   */
  private View view7f0900e0;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivity_ViewBinding(final DeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.deviceVp = Utils.findRequiredViewAsType(source, R.id.device_vp, "field 'deviceVp'", ViewPager.class);
    target.deviceTl = Utils.findRequiredViewAsType(source, R.id.device_tl, "field 'deviceTl'", TabLayout.class);
    target.deviceTitleTv = Utils.findRequiredViewAsType(source, R.id.device_title_tv, "field 'deviceTitleTv'", TextView.class);
    // The five node images for line, rectifier, inverter, load and battery are plain fields with
    // no click handling.
    target.lineVoltageIv = Utils.findRequiredViewAsType(source, R.id.line_voltage_iv, "field 'lineVoltageIv'", ImageView.class);
    target.rectifierIv = Utils.findRequiredViewAsType(source, R.id.rectifier_iv, "field 'rectifierIv'", ImageView.class);
    target.inverterIv = Utils.findRequiredViewAsType(source, R.id.inverter_iv, "field 'inverterIv'", ImageView.class);
    target.loadIv = Utils.findRequiredViewAsType(source, R.id.load_iv, "field 'loadIv'", ImageView.class);
    target.batteryIv = Utils.findRequiredViewAsType(source, R.id.battery_iv, "field 'batteryIv'", ImageView.class);
    // Each flow view field is named for the pair of nodes it links; the direct line-to-load link
    // uses ThirdPartFlowView, the battery links use SecondPartFlowView and the rest use
    // FirstPartFlowView.
    target.lineToLoadTpfv = Utils.findRequiredViewAsType(source, R.id.line_to_load_tpfv, "field 'lineToLoadTpfv'", ThirdPartFlowView.class);
    target.lineToRectifierFpfv = Utils.findRequiredViewAsType(source, R.id.line_to_rectifier_fpfv, "field 'lineToRectifierFpfv'", FirstPartFlowView.class);
    target.rectifierToBatterySpfv = Utils.findRequiredViewAsType(source, R.id.rectifier_to_battery_spfv, "field 'rectifierToBatterySpfv'", SecondPartFlowView.class);
    target.rectifierToInverterFpfv = Utils.findRequiredViewAsType(source, R.id.rectifier_to_inverter_fpfv, "field 'rectifierToInverterFpfv'", FirstPartFlowView.class);
    target.inverterToLoadFpfv = Utils.findRequiredViewAsType(source, R.id.inverter_to_load_fpfv, "field 'inverterToLoadFpfv'", FirstPartFlowView.class);
    target.batteryToInverterSpfv = Utils.findRequiredViewAsType(source, R.id.battery_to_inverter_spfv, "field 'batteryToInverterSpfv'", SecondPartFlowView.class);
    // The field is lineVoltageTv but the id is line_voltag_tv; any rename in the layout must match
    // this id exactly.
    target.lineVoltageTv = Utils.findRequiredViewAsType(source, R.id.line_voltag_tv, "field 'lineVoltageTv'", TextView.class);
    target.lineFrequencyTv = Utils.findRequiredViewAsType(source, R.id.line_frequency_tv, "field 'lineFrequencyTv'", TextView.class);
    // The text fields from here down are bound by type only, with no listeners, so unbind just
    // nulls them.
    target.batteryVoltageTv = Utils.findRequiredViewAsType(source, R.id.battery_voltage_tv, "field 'batteryVoltageTv'", TextView.class);
    target.batteryCurrentTv = Utils.findRequiredViewAsType(source, R.id.battery_current_tv, "field 'batteryCurrentTv'", TextView.class);
    target.upsTempTv = Utils.findRequiredViewAsType(source, R.id.ups_temp_tv, "field 'upsTempTv'", TextView.class);
    target.upsModeTv = Utils.findRequiredViewAsType(source, R.id.ups_mode_tv, "field 'upsModeTv'", TextView.class);
    target.batteryCapacityTv = Utils.findRequiredViewAsType(source, R.id.battery_capacity_tv, "field 'batteryCapacityTv'", TextView.class);
    target.batteryRemainTimeTv = Utils.findRequiredViewAsType(source, R.id.battery_remain_time_tv, "field 'batteryRemainTimeTv'", TextView.class);
    target.loadOutputPercentTv = Utils.findRequiredViewAsType(source, R.id.load_output_percent_tv, "field 'loadOutputPercentTv'", TextView.class);
    target.loadVoltageTv = Utils.findRequiredViewAsType(source, R.id.load_voltage_tv, "field 'loadVoltageTv'", TextView.class);
    target.loadFrequencyTv = Utils.findRequiredViewAsType(source, R.id.load_frequency_tv, "field 'loadFrequencyTv'", TextView.class);
    target.loadCurrentTv = Utils.findRequiredViewAsType(source, R.id.load_current_tv, "field 'loadCurrentTv'", TextView.class);
    target.batteryStatusIv = Utils.findRequiredViewAsType(source, R.id.battery_status_iv, "field 'batteryStatusIv'", ImageView.class);
    // The alarm icon is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.dev_alarm_iv, "field 'devAlarmIv' and method 'onClickListener'");
    target.devAlarmIv = Utils.castView(view, R.id.dev_alarm_iv, "field 'devAlarmIv'", ImageView.class);
    view7f0900dd = view;
    // The debouncing listener drops extra taps that arrive before the first one is done, so one
    // quick double tap cannot fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The update icon is bound the same way as the alarm icon, as a field and a click target.
    view = Utils.findRequiredView(source, R.id.dev_update_iv, "field 'devUpdateIv' and method 'onClickListener'");
    target.devUpdateIv = Utils.castView(view, R.id.dev_update_iv, "field 'devUpdateIv'", ImageView.class);
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.byPassTv = Utils.findRequiredViewAsType(source, R.id.by_pass_tv, "field 'byPassTv'", TextView.class);
    // The left icon has no field; it is kept only in view7f0900e0 so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.dev_left_iv, "method 'onClickListener'");
    view7f0900e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivity target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity stops holding its views.
    target.deviceVp = null;
    target.deviceTl = null;
    target.deviceTitleTv = null;
    target.lineVoltageIv = null;
    target.rectifierIv = null;
    target.inverterIv = null;
    target.loadIv = null;
    target.batteryIv = null;
    target.lineToLoadTpfv = null;
    target.lineToRectifierFpfv = null;
    target.rectifierToBatterySpfv = null;
    target.rectifierToInverterFpfv = null;
    target.inverterToLoadFpfv = null;
    target.batteryToInverterSpfv = null;
    target.lineVoltageTv = null;
    target.lineFrequencyTv = null;
    target.batteryVoltageTv = null;
    target.batteryCurrentTv = null;
    target.upsTempTv = null;
    target.upsModeTv = null;
    target.batteryCapacityTv = null;
    target.batteryRemainTimeTv = null;
    target.loadOutputPercentTv = null;
    target.loadVoltageTv = null;
    target.loadFrequencyTv = null;
    target.loadCurrentTv = null;
    target.batteryStatusIv = null;
    target.devAlarmIv = null;
    target.devUpdateIv = null;
    target.byPassTv = null;

    // Clearing the three listeners drops the references their anonymous classes keep to the
    // activity.
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
  }
}
