/*
 * Binds DeviceCtrlSingleFieldActivity's ten annotated views to its fields and sends clicks on the
 * back, query and set controls to its onClickListener. Those three are fetched with
 * findRequiredView, cast to their field types and kept here so unbind can detach their listeners;
 * the others are fetched and typed in one call. unbind may run only once: it nulls the activity's
 * fields, removes the three listeners and forgets the activity.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class DeviceCtrlSingleFieldActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private DeviceCtrlSingleFieldActivity target;

  private View tvBackView;

  private View settingQueryBtnView;

  private View settingSetBtnView;

  @UiThread
  public DeviceCtrlSingleFieldActivity_ViewBinding(DeviceCtrlSingleFieldActivity target) {
    // Searches the whole window, so the activity's layout must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceCtrlSingleFieldActivity_ViewBinding(final DeviceCtrlSingleFieldActivity target,
      View source) {
    this.target = target;

    View view;
    // The same view serves as the titleLeftIv field and as a click source; castView throws if it
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'titleLeftIv' and method 'onClickListener'");
    target.titleLeftIv = Utils.castView(view, R.id.tv_back, "field 'titleLeftIv'", ImageView.class);
    tvBackView = view;
    // Every listener forwards to the one onClickListener, which branches on the view id to set,
    // query or close the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.enumFieldValsLv = Utils.findRequiredViewAsType(source, R.id.lv_enum_field_vals, "field 'enumFieldValsLv'", ListView.class);
    target.itemField = Utils.findRequiredViewAsType(source, R.id.et_field_value, "field 'itemField'", EditText.class);
    target.etLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'etLayout'", LinearLayout.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.tv_field_unit, "field 'unitTv'", TextView.class);
    target.tipsTagTv = Utils.findRequiredViewAsType(source, R.id.tv_tips_tag, "field 'tipsTagTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_query_btn, "field 'queryBtn' and method 'onClickListener'");
    target.queryBtn = Utils.castView(view, R.id.setting_query_btn, "field 'queryBtn'", Button.class);
    settingQueryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_set_btn, "field 'setBtn' and method 'onClickListener'");
    target.setBtn = Utils.castView(view, R.id.setting_set_btn, "field 'setBtn'", Button.class);
    settingSetBtnView = view;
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
    DeviceCtrlSingleFieldActivity target = this.target;
    // Stops a second unbind before it reaches the views that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIv = null;
    target.titleTv = null;
    target.enumFieldValsLv = null;
    target.itemField = null;
    target.etLayout = null;
    target.unitTv = null;
    target.tipsTagTv = null;
    target.tipsTv = null;
    target.queryBtn = null;
    target.setBtn = null;

    // Detaching the listeners removes the anonymous objects that capture target, so the views no
    // longer hold the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    settingQueryBtnView.setOnClickListener(null);
    settingQueryBtnView = null;
    settingSetBtnView.setOnClickListener(null);
    settingSetBtnView = null;
  }
}
