/*
 * Connects RealTimeFragment's tab layout, view pager and root layout fields to views in the source
 * layout, and sends clicks on dev_left_iv and dev_right_menu_iv to its onClickListener through
 * debouncing listeners. unbind clears those fields, removes both listeners and drops the target,
 * and calling it a second time throws IllegalStateException.
 */
package com.calmeto.ups.fragment.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.google.android.material.tabs.TabLayout;

public class RealTimeFragment_ViewBinding implements Unbinder {
  private RealTimeFragment target;

  /**
   * The back-arrow view is kept so unbind can remove its listener.
   */
  private View view7f0900e0;

  /**
   * The menu-icon view is kept for the same reason.
   */
  private View view7f0900e5;

  @UiThread
  public RealTimeFragment_ViewBinding(final RealTimeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, and the quoted field name
    // appears in that error.
    target.deviceTabLayout = Utils.findRequiredViewAsType(source, R.id.device_tab_layout, "field 'deviceTabLayout'", TabLayout.class);
    target.deviceVieePager = Utils.findRequiredViewAsType(source, R.id.device_view_pager, "field 'deviceVieePager'", ViewPager.class);
    target.setRoot = Utils.findRequiredViewAsType(source, R.id.setting_root_layout, "field 'setRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.dev_left_iv, "method 'onClickListener'");
    view7f0900e0 = view;
    // The debouncing listener drops clicks that arrive too quickly after one another before
    // calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_right_menu_iv, "method 'onClickListener'");
    view7f0900e5 = view;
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
    RealTimeFragment target = this.target;
    // The target is nulled first, so a repeated call fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTabLayout = null;
    target.deviceVieePager = null;
    target.setRoot = null;

    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
  }
}
