/*
 * Connects a SecurityActivity to the views of its layout: the constructor looks up each view by
 * id, stores it in the activity's fields and sends clicks on three views to the activity's
 * onClickListener. unbind later releases all of this. The three clicked views are also kept here
 * so that unbind can detach their listeners, and unbind may run only once.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is caught.
   */
  private SecurityActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners.
   */
  private View view7f0f00f2;

  private View view7f0f0103;

  private View view7f0f0101;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field or method when the id is not
    // under source. castView throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'titleLiftIv' and method 'onClickListener'");
    target.titleLiftIv = Utils.castView(view, R.id.tv_back, "field 'titleLiftIv'", ImageView.class);
    view7f0f00f2 = view;
    // Rapid repeat taps are filtered before doClick runs. doClick passes the tapped view on, so
    // onClickListener can tell the back, confirm and change-password views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.update_user_txt, "field 'userTv'", EditText.class);
    target.pwdTv = Utils.findRequiredViewAsType(source, R.id.update_pwd_old_txt, "field 'pwdTv'", EditText.class);
    target.pwdNewTv = Utils.findRequiredViewAsType(source, R.id.update_pwd_new_txt, "field 'pwdNewTv'", EditText.class);
    target.pwdNewAgainTv = Utils.findRequiredViewAsType(source, R.id.update_pwd_new_repeat_txt, "field 'pwdNewAgainTv'", EditText.class);
    target.changePwdLayout = Utils.findRequiredViewAsType(source, R.id.sec_change_pwd_layout, "field 'changePwdLayout'", ConstraintLayout.class);
    target.secGroup = Utils.findRequiredViewAsType(source, R.id.sec_group, "field 'secGroup'", Group.class);
    // This view and sec_change_pwd_tv get no activity field; only their click handling is set up.
    view = Utils.findRequiredView(source, R.id.update_sure, "method 'onClickListener'");
    view7f0f0103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sec_change_pwd_tv, "method 'onClickListener'");
    view7f0f0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    // A second call finds target null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLiftIv = null;
    target.titleTv = null;
    target.userTv = null;
    target.pwdTv = null;
    target.pwdNewTv = null;
    target.pwdNewAgainTv = null;
    target.changePwdLayout = null;
    target.secGroup = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so views that
    // outlive the binding don't keep it reachable.
    view7f0f00f2.setOnClickListener(null);
    view7f0f00f2 = null;
    view7f0f0103.setOnClickListener(null);
    view7f0f0103 = null;
    view7f0f0101.setOnClickListener(null);
    view7f0f0101 = null;
  }
}
