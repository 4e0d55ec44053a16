/*
 * Binds DeviceAlarmActivity's views to its fields and routes clicks from six controls to its
 * onClickListener, following ButterKnife's Unbinder contract. The constructor looks up each view
 * by id under a given root view. It assigns eleven views straight into the activity's fields and
 * keeps its own references to the six clickable views so their listeners can be detached later.
 * unbind may run only once: it nulls the activity's fields, detaches every listener and drops the
 * activity reference, so the views no longer lead back to the activity.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private DeviceAlarmActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; none of them is
   * handed to the activity as a field.
   */
  private View alarmBackIv;

  private View alarmCalendarIv;

  private View alarmTimeLeftIv;

  private View alarmTimeRightIv;

  private View statusGroup;

  private View sortGroup;

  @UiThread
  public DeviceAlarmActivity_ViewBinding(DeviceAlarmActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAlarmActivity_ViewBinding(final DeviceAlarmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class; the quoted text names the field in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.devOrderByTv = Utils.findRequiredViewAsType(source, R.id.dev_order_by_tv, "field 'devOrderByTv'", TextView.class);
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.order_by_iv, "field 'sortIv'", ImageView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.alarm_local_time_tv, "field 'startTimeTv'", TextView.class);
    target.startConnEndTv = Utils.findRequiredViewAsType(source, R.id.date_start_conn_end_tv, "field 'startConnEndTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.alarm_local_time_end_tv, "field 'endTimeTv'", TextView.class);
    target.alarmDataCl = Utils.findRequiredViewAsType(source, R.id.device_alarm_list_cl, "field 'alarmDataCl'", ConstraintLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_recoder_tv, "field 'noDataTv'", TextView.class);
    target.devTypeTv = Utils.findRequiredViewAsType(source, R.id.dev_type_tv, "field 'devTypeTv'", TextView.class);
    // All six click targets share one handler, so the activity must tell them apart by the id of
    // the View passed in.
    view = Utils.findRequiredView(source, R.id.alarm_back_iv, "method 'onClickListener'");
    alarmBackIv = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick forwards the tapped
    // view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_calendar_iv, "method 'onClickListener'");
    alarmCalendarIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_time_left_iv, "method 'onClickListener'");
    alarmTimeLeftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_time_right_iv, "method 'onClickListener'");
    alarmTimeRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.status_group, "method 'onClickListener'");
    statusGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_group, "method 'onClickListener'");
    sortGroup = view;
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
    DeviceAlarmActivity target = this.target;
    // A second call fails here with a clear message rather than reaching the views that the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on any later call.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.devOrderByTv = null;
    target.typeIv = null;
    target.sortIv = null;
    target.startTimeTv = null;
    target.startConnEndTv = null;
    target.endTimeTv = null;
    target.alarmDataCl = null;
    target.noDataTv = null;
    target.devTypeTv = null;

    // Removing each listener drops the anonymous object that captures target, so the view no
    // longer holds the activity.
    alarmBackIv.setOnClickListener(null);
    alarmBackIv = null;
    alarmCalendarIv.setOnClickListener(null);
    alarmCalendarIv = null;
    alarmTimeLeftIv.setOnClickListener(null);
    alarmTimeLeftIv = null;
    alarmTimeRightIv.setOnClickListener(null);
    alarmTimeRightIv = null;
    statusGroup.setOnClickListener(null);
    statusGroup = null;
    sortGroup.setOnClickListener(null);
    sortGroup = null;
  }
}
