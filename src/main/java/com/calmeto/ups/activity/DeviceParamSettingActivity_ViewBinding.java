/*
 * Connects DeviceParamSettingActivity's annotated fields to views in the layout and sends taps on
 * the back view to its onClickListener through a DebouncingOnClickListener. The one-argument
 * constructor searches from the window's decor view. Each lookup fails with the quoted field name
 * if a required view is missing or has the wrong type. unbind nulls the Activity's fields,
 * detaches the back listener, and throws if it is called a second time.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceParamSettingActivity_ViewBinding implements Unbinder {
  private DeviceParamSettingActivity target;

  /**
   * Holds the back view so unbind can detach its click listener after the Activity's own field has
   * been nulled.
   */
  private View view7f0902af;

  @UiThread
  public DeviceParamSettingActivity_ViewBinding(DeviceParamSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceParamSettingActivity_ViewBinding(final DeviceParamSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'title_left_iv' and method 'onClickListener'");
    target.title_left_iv = Utils.castView(view, R.id.tv_back, "field 'title_left_iv'", ImageView.class);
    view7f0902af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceParamSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.title_left_iv = null;
    target.titleTv = null;

    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
  }
}
