/*
 * Connects MainFragment's nine view fields to the views of its inflated layout, one lookup per
 * resource ID. unbind disconnects them by setting every field back to null, which is why
 * MainFragment null-checks them before writing.
 */
package com.calmeto.ups.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.calmeto.ups.view.PieChart;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from the layout or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.normalCountTv = Utils.findRequiredViewAsType(source, R.id.zcsums, "field 'normalCountTv'", TextView.class);
    target.offlineCountTv = Utils.findRequiredViewAsType(source, R.id.lxsums, "field 'offlineCountTv'", TextView.class);
    target.alarmCountTv = Utils.findRequiredViewAsType(source, R.id.jgsums, "field 'alarmCountTv'", TextView.class);
    target.faultCountTv = Utils.findRequiredViewAsType(source, R.id.gzsums, "field 'faultCountTv'", TextView.class);
    target.normalPercentageTv = Utils.findRequiredViewAsType(source, R.id.zcbi, "field 'normalPercentageTv'", TextView.class);
    target.offlinePercentageTv = Utils.findRequiredViewAsType(source, R.id.lxbi, "field 'offlinePercentageTv'", TextView.class);
    target.alarmPercentageTv = Utils.findRequiredViewAsType(source, R.id.jgbi, "field 'alarmPercentageTv'", TextView.class);
    target.faultPercentageTv = Utils.findRequiredViewAsType(source, R.id.gzbi, "field 'faultPercentageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.normalCountTv = null;
    target.offlineCountTv = null;
    target.alarmCountTv = null;
    target.faultCountTv = null;
    target.normalPercentageTv = null;
    target.offlinePercentageTv = null;
    target.alarmPercentageTv = null;
    target.faultPercentageTv = null;
  }
}
