/*
 * Connects LoginActivity's annotated fields and its click handler to the views of a layout, and
 * later disconnects them. The constructor looks up each view by id under the given root and stores
 * it on the target. It also sends clicks on the login, Wi-Fi configuration and register views to
 * onClickListener. These three views are kept here so unbind can remove their listeners after
 * clearing the target's fields.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginBtnView;

  private View wifiConfigurationView;

  private View registAccountView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // This uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onClickListener'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs on the main
    // thread, in addition to the isFastClick check in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    target.loginUserNameEt = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'loginUserNameEt'", EditText.class);
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'loginPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_wifi_Configuration, "field 'btn_wifi_Configuration' and method 'onClickListener'");
    target.btn_wifi_Configuration = Utils.castView(view, R.id.btn_wifi_Configuration, "field 'btn_wifi_Configuration'", Button.class);
    wifiConfigurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    target.loginRemenberPassword = Utils.findRequiredViewAsType(source, R.id.cb_remember_password, "field 'loginRemenberPassword'", CheckBox.class);
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_app_icon, "field 'appVersionTv'", TextView.class);
    // The register text view has no field, so it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tv_regist_account, "method 'onClickListener'");
    registAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.loginUserNameEt = null;
    target.loginPasswordEt = null;
    target.btn_wifi_Configuration = null;
    target.loginRemenberPassword = null;
    target.appVersionTv = null;

    // Removing the listeners stops these views from holding the activity through their click
    // callbacks.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    wifiConfigurationView.setOnClickListener(null);
    wifiConfigurationView = null;
    registAccountView.setOnClickListener(null);
    registAccountView = null;
  }
}
