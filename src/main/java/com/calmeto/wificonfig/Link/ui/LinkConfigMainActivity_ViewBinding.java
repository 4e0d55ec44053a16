/*
 * Binds LinkConfigMainActivity's views for Butter Knife and later releases them. The constructor
 * looks up every required view by id in the source view, which defaults to the window's decor
 * view, and assigns it to the matching field of the activity. Eleven views get debounced click
 * listeners: five forward to onNeedCheckStepClickListener and six to onClickListener. Those eleven
 * views are kept in fields of this class so that unbind can remove their listeners. unbind nulls
 * the activity's fields and removes the listeners, and it throws if called a second time.
 */
package com.calmeto.wificonfig.Link.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.wificonfig.R;

public class LinkConfigMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and a null value here marks the binding as already
   * cleared.
   */
  private LinkConfigMainActivity target;

  /**
   * This field and the ten view fields below keep the views that have click listeners, including
   * some that have no field in the activity, so unbind can detach each listener.
   */
  private View settingBtnView;

  private View getWifiListIvView;

  private View pwdSwitcherIvView;

  private View diagnoseTvView;

  private View closeIvView;

  private View step4TextDiagnoseView;

  private View step3BtnSureView;

  private View configIvBackView;

  private View step1BtnSureView;

  private View step3Text3SettingView;

  private View btnSettingSuccessView;

  @UiThread
  public LinkConfigMainActivity_ViewBinding(LinkConfigMainActivity target) {
    // Searching from the decor view lets any id in the window resolve, so the content view must
    // already be set before this is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkConfigMainActivity_ViewBinding(final LinkConfigMainActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once, with a message naming the field, if the id is missing
    // from the layout or the view has the wrong type.
    target.mSSIDNameTv = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'mSSIDNameTv'", TextView.class);
    target.mWiFiLinkStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_wifi_link_status, "field 'mWiFiLinkStatusTv'", TextView.class);
    target.mWifiLinkStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_wifi_link_status, "field 'mWifiLinkStatusIv'", ImageView.class);
    target.stepStatusTv1 = Utils.findRequiredViewAsType(source, R.id.link_config_step_1, "field 'stepStatusTv1'", TextView.class);
    target.stepTextTv1 = Utils.findRequiredViewAsType(source, R.id.tv_step_text1, "field 'stepTextTv1'", TextView.class);
    // These connector views are looked up without a type and stored as plain View.
    target.stepView1 = Utils.findRequiredView(source, R.id.step_1_2, "field 'stepView1'");
    target.stepStatusTv2 = Utils.findRequiredViewAsType(source, R.id.link_config_step_2, "field 'stepStatusTv2'", TextView.class);
    target.stepTextTv2 = Utils.findRequiredViewAsType(source, R.id.tv_step_text2, "field 'stepTextTv2'", TextView.class);
    target.stepView2 = Utils.findRequiredView(source, R.id.step_2_3, "field 'stepView2'");
    target.stepStatusTv3 = Utils.findRequiredViewAsType(source, R.id.link_config_step_3, "field 'stepStatusTv3'", TextView.class);
    target.stepTextTv3 = Utils.findRequiredViewAsType(source, R.id.tv_step_text3, "field 'stepTextTv3'", TextView.class);
    target.stepView3 = Utils.findRequiredView(source, R.id.step_3_4, "field 'stepView3'");
    target.stepStatusTv4 = Utils.findRequiredViewAsType(source, R.id.link_config_step_4, "field 'stepStatusTv4'", TextView.class);
    target.stepTextTv4 = Utils.findRequiredViewAsType(source, R.id.tv_step_text4, "field 'stepTextTv4'", TextView.class);
    target.stepLayout1 = Utils.findRequiredViewAsType(source, R.id.step_layout_1, "field 'stepLayout1'", ConstraintLayout.class);
    target.stepLayout2 = Utils.findRequiredViewAsType(source, R.id.step_layout_2, "field 'stepLayout2'", ConstraintLayout.class);
    target.stepLayout3 = Utils.findRequiredViewAsType(source, R.id.step_layout_3, "field 'stepLayout3'", ConstraintLayout.class);
    target.stepLayout4 = Utils.findRequiredViewAsType(source, R.id.step_layout_4, "field 'stepLayout4'", ConstraintLayout.class);
    target.routerNameEt = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'routerNameEt'", EditText.class);
    target.routerPwdEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'routerPwdEt'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.link_config_root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.ll_saving_progress, "field 'progressLayout'", LinearLayout.class);
    View view;
    // The view is found once and then cast, so one view serves both the field and the click
    // listener. The description names both in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'settingBtn' and method 'onNeedCheckStepClickListener'");
    target.settingBtn = Utils.castView(view, R.id.btn_setting, "field 'settingBtn'", Button.class);
    settingBtnView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so one tap cannot run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedCheckStepClickListener(p0);
      }
    });
    // This plain field is bound between the clickable views, so a missing id here stops binding
    // before the remaining click listeners are set.
    target.step1Text4 = Utils.findRequiredViewAsType(source, R.id.step1_text4, "field 'step1Text4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ssid_selector, "field 'getWifiListIv' and method 'onNeedCheckStepClickListener'");
    target.getWifiListIv = Utils.castView(view, R.id.iv_ssid_selector, "field 'getWifiListIv'", ImageView.class);
    getWifiListIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedCheckStepClickListener(p0);
      }
    });
    // The password-visibility switcher forwards to onClickListener rather than
    // onNeedCheckStepClickListener.
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible_switcher, "field 'pwdSwitcherIv' and method 'onClickListener'");
    target.pwdSwitcherIv = Utils.castView(view, R.id.iv_pwd_visible_switcher, "field 'pwdSwitcherIv'", ImageView.class);
    pwdSwitcherIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_diagnose, "field 'diagnoseTv' and method 'onNeedCheckStepClickListener'");
    target.diagnoseTv = Utils.castView(view, R.id.config_diagnose, "field 'diagnoseTv'", TextView.class);
    diagnoseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedCheckStepClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_iv_close, "field 'closeIv' and method 'onClickListener'");
    target.closeIv = Utils.castView(view, R.id.config_iv_close, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // This view and the five after it have a click method but no field in the activity, so their
    // references exist only in this class.
    view = Utils.findRequiredView(source, R.id.step4_text_diagnose, "method 'onNeedCheckStepClickListener'");
    step4TextDiagnoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedCheckStepClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step3_btn_sure, "method 'onNeedCheckStepClickListener'");
    step3BtnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedCheckStepClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_iv_back, "method 'onClickListener'");
    configIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step1_btn_sure, "method 'onClickListener'");
    step1BtnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step3_text3_setting, "method 'onClickListener'");
    step3Text3SettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // Last of the onClickListener views, which are the switcher, close, back, step 1 confirm, step
    // 3 setting and setting-success controls.
    view = Utils.findRequiredView(source, R.id.btn_setting_success, "method 'onClickListener'");
    btnSettingSuccessView = view;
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
    LinkConfigMainActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding counts as cleared from this point
    // on.
    this.target = null;

    // Nulling the activity's fields releases its references to the bound views.
    target.mSSIDNameTv = null;
    target.mWiFiLinkStatusTv = null;
    target.mWifiLinkStatusIv = null;
    target.stepStatusTv1 = null;
    target.stepTextTv1 = null;
    target.stepView1 = null;
    target.stepStatusTv2 = null;
    target.stepTextTv2 = null;
    target.stepView2 = null;
    target.stepStatusTv3 = null;
    target.stepTextTv3 = null;
    target.stepView3 = null;
    target.stepStatusTv4 = null;
    target.stepTextTv4 = null;
    target.stepLayout1 = null;
    target.stepLayout2 = null;
    target.stepLayout3 = null;
    target.stepLayout4 = null;
    target.routerNameEt = null;
    target.routerPwdEt = null;
    target.rootLayout = null;
    target.progressLayout = null;
    target.settingBtn = null;
    target.step1Text4 = null;
    target.getWifiListIv = null;
    target.pwdSwitcherIv = null;
    target.diagnoseTv = null;
    target.closeIv = null;

    // Each anonymous listener captures the target activity, so removing the listeners stops the
    // views from keeping the activity reachable.
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    getWifiListIvView.setOnClickListener(null);
    getWifiListIvView = null;
    pwdSwitcherIvView.setOnClickListener(null);
    pwdSwitcherIvView = null;
    diagnoseTvView.setOnClickListener(null);
    diagnoseTvView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    step4TextDiagnoseView.setOnClickListener(null);
    step4TextDiagnoseView = null;
    step3BtnSureView.setOnClickListener(null);
    step3BtnSureView = null;
    configIvBackView.setOnClickListener(null);
    configIvBackView = null;
    step1BtnSureView.setOnClickListener(null);
    step1BtnSureView = null;
    step3Text3SettingView.setOnClickListener(null);
    step3Text3SettingView = null;
    btnSettingSuccessView.setOnClickListener(null);
    btnSettingSuccessView = null;
  }
}
