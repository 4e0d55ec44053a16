/*
 * Connects AdminInfoActivity's view fields and its onClickListener to views found by id in a
 * layout. The constructor looks up each view, casts it to its field's type and assigns it, and
 * gives six views a debouncing click listener that forwards to onClickListener. unbind undoes all
 * of this. The view7f fields keep the six clickable views so their listeners can be detached
 * later.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class AdminInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind has already run.
   */
  private AdminInfoActivity target;

  private View view7f0902af;

  private View view7f090056;

  private View view7f0901ed;

  private View view7f090053;

  private View view7f090054;

  private View view7f090055;

  @UiThread
  public AdminInfoActivity_ViewBinding(AdminInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminInfoActivity_ViewBinding(final AdminInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'backIv' and method 'onClickListener'");
    target.backIv = Utils.castView(view, R.id.tv_back, "field 'backIv'", ImageView.class);
    view7f0902af = view;
    // Debouncing drops further taps that arrive before the first one is done, so a double tap
    // cannot start two picks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.admin_img, "field 'adminImg' and method 'onClickListener'");
    target.adminImg = Utils.castView(view, R.id.admin_img, "field 'adminImg'", ImageView.class);
    view7f090056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'saveTv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_layout, "field 'photoLayout' and method 'onClickListener'");
    target.photoLayout = Utils.castView(view, R.id.photo_layout, "field 'photoLayout'", ConstraintLayout.class);
    view7f0901ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The gallery, camera and cancel buttons are looked up only for clicks and are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.admin_btn_gallery, "method 'onClickListener'");
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.admin_btn_take_photo, "method 'onClickListener'");
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.admin_cancel, "method 'onClickListener'");
    view7f090055 = view;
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
    AdminInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's hold on the views.
    target.backIv = null;
    target.titleTv = null;
    target.adminImg = null;
    target.saveTv = null;
    target.photoLayout = null;

    // Removing each listener drops the reference its anonymous class keeps to the activity.
    view7f0902af.setOnClickListener(null);
    view7f0902af = null;
    view7f090056.setOnClickListener(null);
    view7f090056 = null;
    view7f0901ed.setOnClickListener(null);
    view7f0901ed = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
  }
}
