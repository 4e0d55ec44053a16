/*
 * Looks up MainActivity's ViewPager, TabLayout and ViewStub by id under the given root, which
 * defaults to the window's decor view, and stores them on the activity. Each lookup throws if the
 * id is missing or the view has another type.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.tl_main = Utils.findRequiredViewAsType(source, R.id.tl_main, "field 'tl_main'", TabLayout.class);
    target.guideStub = Utils.findRequiredViewAsType(source, R.id.guide_view_stub, "field 'guideStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Repeating unbind throws because the first call clears the target, and the fields are then
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_main = null;
    target.tl_main = null;
    target.guideStub = null;
  }
}
