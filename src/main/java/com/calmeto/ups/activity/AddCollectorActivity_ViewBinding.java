/*
 * Binds AddCollectorActivity's fields to their views and routes clicks on the confirm button, the
 * time zone label and the back button to onClickListener, then clears all of it on unbind. Each
 * clickable view is kept in its own field so unbind can remove its listener.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class AddCollectorActivity_ViewBinding implements Unbinder {
  private AddCollectorActivity target;

  private View view2131296391;

  private View view2131296334;

  private View view2131296943;

  @UiThread
  public AddCollectorActivity_ViewBinding(AddCollectorActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCollectorActivity_ViewBinding(final AddCollectorActivity target, View source) {
    this.target = target;

    View view;
    // A lookup fails with an exception naming the field when a view is missing or of the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.btn_confirm_add_collect, "field 'btn_confirm_add_collect' and method 'onClickListener'");
    target.btn_confirm_add_collect = Utils.castView(view, R.id.btn_confirm_add_collect, "field 'btn_confirm_add_collect'", Button.class);
    view2131296391 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, which helps keep
    // a double tap on confirm from sending two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.et_collect_alias = Utils.findRequiredViewAsType(source, R.id.et_collect_alias, "field 'et_collect_alias'", EditText.class);
    target.addDataloggerTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'addDataloggerTv'", TextView.class);
    target.et_collect_pn_number = Utils.findRequiredViewAsType(source, R.id.et_collect_pn_number, "field 'et_collect_pn_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_collector_timezone_tv, "field 'addDataloggerTimezoneTv' and method 'onClickListener'");
    target.addDataloggerTimezoneTv = Utils.castView(view, R.id.add_collector_timezone_tv, "field 'addDataloggerTimezoneTv'", TextView.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The back button has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickListener'");
    view2131296943 = view;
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
    AddCollectorActivity target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_confirm_add_collect = null;
    target.et_collect_alias = null;
    target.addDataloggerTv = null;
    target.et_collect_pn_number = null;
    target.addDataloggerTimezoneTv = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
  }
}
