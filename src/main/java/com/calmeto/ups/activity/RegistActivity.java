/*
 * Collects registration details, checks them locally and posts them to the server, then offers to
 * continue to Wi-Fi setup for the collector PN. The PN can be typed, or scanned: tapping the
 * right-hand drawable of the PN field asks for camera permission, opens CaptureActivity, and the
 * returned "code" fills the field. register() stores the trimmed inputs in public fields, which
 * registerCallback and selectNextStepDialog read after the reply arrives. A successful reply saves
 * the account and shows a forced choice between Wi-Fi setup through LinkConfigMainActivity, whose
 * OK result leads to MainActivity, and going to MainActivity straight away.
 */
package com.calmeto.ups.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.LoginBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.DrawableUtil;
import com.calmeto.ups.utils.PermissionPageUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.zxing.CaptureActivity;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class RegistActivity extends BaseActivity {

    /**
     * Sent to CaptureActivity as the "title" extra; it is not used as a request code here.
     */
    public static final int REQUEST_SCAN_TITLE = 10;
    /**
     * Request code for the scan, which onActivityResult matches to fill the PN field.
     */
    public static final int REQUEST_PN_NUMBER_CODE = 11;
    @BindView(R.id.et_regist_username)
    EditText registUserNameEt;
    @BindView(R.id.et_regist_password)
    EditText registPasswordEt;
    @BindView(R.id.et_regist_confirm_password)
    EditText registConfirmPasswordEt;
    @BindView(R.id.et_regist_enter_phone_number)
    EditText registEnterPhoneNumberEt;
    @BindView(R.id.et_regist_enter_email)
    EditText registEnterEmailEt;
    @BindView(R.id.et_regist_enter_pn)
    EditText registEnterPNEt;
    @BindView(R.id.tv_title)
    TextView registTitleTv;
    @BindView(R.id.btn_regist_account)
    Button registBtn;
    /**
     * Kept in a field so the dialog's own callback can dismiss it after opening the permission
     * page.
     */
    private Dialog permissionDialog = null;

    /**
     * Snapshot of the form taken by the last register() call. The success callback and the
     * next-step dialog read name, pwd and pn from here, so they reflect what was submitted, not
     * later edits.
     */
    public String name;
    public String email;
    public String pwd;
    public String pwdConfirm;
    public String phone;
    public String pn;


    @Override
    protected int initLayout() {
        return R.layout.regist_activity;
    }

    @Override
    protected void initData() {
        if (registTitleTv != null) {
            registTitleTv.setText(R.string.login_register);
        }

        // checkCameraPermission uses this instance, so it must be set before the first drawable
        // tap.
        rxPermissions = new RxPermissions(this);
        // Taps on the PN field's right-hand drawable start the scan flow; left-hand taps do
        // nothing.
        new DrawableUtil(registEnterPNEt, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
            }

            @SuppressLint("CheckResult")
            @Override
            public void onRight(View v, Drawable right) {
                checkCameraPermission();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        // granted is true only when the camera permission is held. A refusal shows a dialog
        // offering the system permission page instead of starting the scan.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                startScan();
            } else {
                permissionDialog = new CommonDialog(mContext, R.style.CommonDialog, mContext.getResources().getString(R.string.permission_scan_pn), (dialog, confirm) -> {
                    if (confirm) {
                        new PermissionPageUtils(mContext).jumpPermissionPage();
                        Utils.dismissDialog(permissionDialog);
                    } else {
                        CustomToast.longToast(mContext, R.string.permission_camera_no_open);
                    }
                });
                permissionDialog.show();
            }
        });
    }

    private void startScan() {
        // CaptureActivity receives this class's name and REQUEST_SCAN_TITLE in its extras, and its
        // result comes back under REQUEST_PN_NUMBER_CODE.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("class", getClass().getName());
        bundle.putInt("title", REQUEST_SCAN_TITLE);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PN_NUMBER_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PN_NUMBER_CODE) {
                if (data != null) {
                    String pnCode = data.getStringExtra("code");
                    // A null or empty scan result leaves the PN field untouched and shows a hint
                    // instead.
                    if (pnCode != null && !pnCode.isEmpty()) {
                        registEnterPNEt.setText(pnCode);
                    } else {
                        CustomToast.longToast(mContext, R.string.scan_result_tip);
                    }
                }
            } else if (requestCode == REQUEST_SET_WIFI) {
                // Reached when the Wi-Fi setup started from selectNextStepDialog returns OK.
                loginInApp();
            }
        }
    }

    /**
     * Finishing here removes the registration screen, so pressing back from MainActivity does not
     * return to it.
     */
    private void loginInApp() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.btn_regist_account, R.id.tv_back})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_regist_account:
                register();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void register() {
        // When Utils.isFastClick returns true, the tap is dropped and nothing is validated or
        // sent.
        if (Utils.isFastClick()) {
            return;
        }
        // Each field is trimmed. A missing view gives null, which the TextUtils.isEmpty checks
        // below reject.
        name = registUserNameEt != null ? registUserNameEt.getText().toString().trim() : null;
        email = registEnterEmailEt != null ? registEnterEmailEt.getText().toString().trim() : null;
        pwd = registPasswordEt != null ? registPasswordEt.getText().toString().trim() : null;
        pwdConfirm = registConfirmPasswordEt != null ? registConfirmPasswordEt.getText().toString().trim() : null;
        phone = registEnterPhoneNumberEt != null ? registEnterPhoneNumberEt.getText().toString().trim() : null;
        pn = registEnterPNEt != null ? registEnterPNEt.getText().toString().trim() : null;
        // Checks run in form order and stop at the first failure, each with its own toast. The
        // name must be 2 to 32 characters after trimming: "A" fails and "Al" passes.
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 32) {
            CustomToast.longToast(mContext, getString(R.string.reg_name_tip));
            return;
        }
        // Equality is tested before length. "abc" against "abd" reports a mismatch, while "abc12"
        // typed twice passes here and then fails the 6 to 32 length rule.
        if (!Objects.equals(pwd, pwdConfirm)) {
            CustomToast.longToast(mContext, getString(R.string.reg_pwd_confirm_tip));
            return;
        } else {
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 32) {
                CustomToast.longToast(mContext, getString(R.string.reg_pwd_length_tip));
                return;
            }
        }
        if (TextUtils.isEmpty(email)) {
            CustomToast.longToast(mContext, getString(R.string.reg_email_length_tip));
            return;
        } else {
            if (!Utils.checkEmailFormat(email)) {
                CustomToast.longToast(mContext, getString(R.string.reg_email_format_tip));
                return;
            }
        }
        // The phone number is only checked for a length of 6 to 32 characters.
        if (TextUtils.isEmpty(phone) || phone.length() < 6 || phone.length() > 32) {
            CustomToast.longToast(mContext, getString(R.string.reg_phone_length_tip));
            return;
        }
        if (TextUtils.isEmpty(pn)) {
            CustomToast.longToast(mContext, getString(R.string.reg_hint_enter_collector));
            return;
        } else {
            // Only 14 or 18 characters pass, so a 16-character PN is rejected before
            // Utils.checkPnFormat runs.
            if (pn.length() != 14 && pn.length() != 18) {
                CustomToast.longToast(mContext, R.string.pn_length_error_tip);
                return;
            }
            if (!Utils.checkPnFormat(pn)) {
                CustomToast.longToast(mContext, R.string.reg_pn_error_tip);
                return;
            }
        }
        // registerAccount returns one string holding both the address and the parameters; the
        // split below relies on it containing "&action=".
        String registerUrl = VertifyUtils.registerAccount(name, pwd, phone, email, pn);
        // The parameters, password hash and personal data, go in the POST body, out of the logged URL.
        int actionIndex = registerUrl.indexOf("&action=");
        // The string is split at "&action=". For example, "base?a=1&action=reg&x=2" posts to
        // "base?a=1" with the body "action=reg&x=2", and the '&' itself is dropped.
        OkHttpUtils.postString().url(registerUrl.substring(0, actionIndex)).content(registerUrl.substring(actionIndex + 1))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded")).tag(this).build().execute(registerCallback);
    }

    /**
     * Shared by every register() call. onBefore and onAfter bracket the request with the progress
     * dialog and a disabled button, so a second submit cannot start while one is running.
     */
    private ServerJsonGenericsCallback<LoginBean> registerCallback = new ServerJsonGenericsCallback<LoginBean>() {
        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            Utils.showDialog(baseDialog);
            if (registBtn != null) {
                registBtn.setEnabled(false);
            }
        }

        @Override
        public void onServerRspSuccess(LoginBean response, int id) {
            // The dialog is shown first, but saveAccount still runs in this same call, so the
            // account is stored whichever path the user then picks.
            selectNextStepDialog();
            String token = response.token;
            // role and secret are turned into text with String.valueOf because saveAccount takes
            // them as strings.
            String role = String.valueOf(response.role);
            String secret = String.valueOf(response.secret);
            VertifyUtils.saveAccount(mContext, true, name, pwd, token, secret, role);
        }

        @Override
        public void onServerRspException(Rsp errRsp, int id) {
            // Utils.getErrMsg turns a server-side rejection into a message. The form stays as
            // typed so the user can correct it.
            CustomToast.longToast(mContext, Utils.getErrMsg(mContext, errRsp));
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Transport failures get a generic network message rather than server text.
            e.printStackTrace();
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }

        @Override
        public void onAfter(int id) {
            // Runs after either outcome, so the button is re-enabled and the progress dialog
            // closed in both cases.
            super.onAfter(id);
            if (registBtn != null) {
                registBtn.setEnabled(true);
            }
            Utils.dismissDialog(baseDialog);
        }
    };


    /**
     * Held in a field so its own click callback can dismiss it.
     */
    private CommonDialog selectNextDialog;
    private RxPermissions rxPermissions;

    private void selectNextStepDialog() {
        // The PN from the last register() call fills the format placeholder in the tip text.
        String tips = String.format(getResources().getString(R.string.select_go_to_set_wifi_network_tips), pn);
        // Confirm opens Wi-Fi setup for this PN and waits for its result under REQUEST_SET_WIFI;
        // the other button goes straight to MainActivity. The dialog closes in both cases.
        selectNextDialog = new CommonDialog(mContext, R.style.CommonDialog, tips, (dialog, confirm) -> {
            if (confirm) {
                Intent intent = new Intent(mContext, LinkConfigMainActivity.class);
                intent.putExtra("netAddCollectorPn", pn);
                intent.putExtra("registerSetConnect", LinkConfigMainActivity.EXTRA_PARAM_TYPE_REGISTER);
                startActivityForResult(intent, REQUEST_SET_WIFI);
            } else {
                loginInApp();
            }
            selectNextDialog.dismiss();
        });
        selectNextDialog.setTitle(getResources().getString(R.string.reg_success));
        selectNextDialog.setPositiveButton(getResources().getString(R.string.reg_btn_go_to_wifi_setting));
        selectNextDialog.setNegativeButton(getResources().getString(R.string.login_login));
        // Not cancelable, so the user cannot dismiss it with back and must choose one of the two
        // paths.
        selectNextDialog.setCancelable(false);
        selectNextDialog.show();
    }

    /**
     * Differs from REQUEST_PN_NUMBER_CODE so onActivityResult can tell Wi-Fi setup apart from
     * scanning.
     */
    private final int REQUEST_SET_WIFI = 1001;
}
