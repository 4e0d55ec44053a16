/*
 * Binds EditTimeZoneActivity's four view fields from the layout. Taps on both the back view and
 * the Complete text go to the single setOnClickListener method, which tells them apart by view id.
 * Each tap goes through a DebouncingOnClickListener. The one-argument constructor searches from
 * the window's decor view, and a missing or wrongly typed view fails with the quoted field name.
 * unbind nulls the fields, detaches both listeners, and throws if the binding was already cleared.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class EditTimeZoneActivity_ViewBinding implements Unbinder {
  private EditTimeZoneActivity target;

  /**
   * Back view, kept so unbind can remove its click listener.
   */
  private View view7f0902af;

  /**
   * Complete view (iv_next), kept so unbind can remove its click listener as well.
   */
  private View view7f090171;

  @UiThread
  public EditTimeZoneActivity_ViewBinding(EditTimeZoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTimeZoneActivity_ViewBinding(final EditTimeZoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'titleLeftIv' and method 'setOnClickListener'");
    target.titleLeftIv = Utils.castView(view, R.id.tv_back, "field 'titleLeftIv'", ImageView.class);
    view7f0902af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'titleRightTv' and method 'setOnClickListener'");
    target.titleRightTv = Utils.castView(view, R.id.iv_next, "field 'titleRightTv'", TextView.class);
    view7f090171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    target.timeZoneListView = Utils.findRequiredViewAsType(source, R.id.timezone_listview, "field 'timeZoneListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTimeZoneActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIv = null;
    target.titleTv = null;
    target.titleRightTv = null;
    target.timeZoneListView = null;

    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
  }
}
