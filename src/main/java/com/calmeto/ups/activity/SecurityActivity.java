/*
 * Shows the account security options with one sub-panel for changing the password. layoutIndex (-1
 * for the option list, 0 for the change-password panel) tracks which one is visible, and both the
 * title-bar back view and the system back key read it. The change form is checked locally, then
 * the old and new passwords are SHA-1 hashed, combined through rc4enc and posted to the server.
 * Success removes the stored password and shows a non-cancelable dialog whose button clears login
 * data and restarts at LoginActivity, while existFlag makes the system back key do nothing.
 */
package com.calmeto.ups.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.AppManager;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.SharedPreferencesUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class SecurityActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView titleLiftIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.sec_group)
    Group secGroup;
    @BindView(R.id.sec_change_pwd_layout)
    ConstraintLayout changePwdLayout;
    @BindView(R.id.update_user_txt)
    EditText userTv;
    @BindView(R.id.update_pwd_old_txt)
    EditText pwdTv;
    @BindView(R.id.update_pwd_new_txt)
    EditText pwdNewTv;
    @BindView(R.id.update_pwd_new_repeat_txt)
    EditText pwdNewAgainTv;

    /**
     * existFlag is set when exitApp runs and is not reset in this class; while it is true,
     * onBackPressed ignores the key.
     */
    private Dialog existDialog = null;
    private boolean existFlag = false;
    /**
     * -1 while the option list shows and 0 while the change-password panel shows; set in
     * onClickListener and showFunChoose.
     */
    private int layoutIndex = -1;

    @Override
    protected int initLayout() {
        return R.layout.activity_security;
    }

    @Override
    protected void initData() {
        titleLiftIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.me_safety);

        // Prefills the username from the saved "ems_user_name" value with the cursor at its end. A
        // missing value gives an empty field and cursor position 0.
        String user = SharedPreferencesUtils.get(mContext, "ems_user_name");
        userTv.setText(user != null ? user : "");
        userTv.setSelection(user != null ? user.length() : 0);
    }

    @OnClick({R.id.update_sure, R.id.tv_back, R.id.sec_change_pwd_tv})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // From the change panel, the back view returns to the option list instead of
                // closing the screen.
                if (layoutIndex == -1) {
                    finish();
                } else if (layoutIndex == 0) {
                    showFunChoose();
                    titleTv.setText(R.string.me_safety);
                }
                break;
            case R.id.sec_change_pwd_tv:
                layoutIndex = 0;
                changePwdLayout.setVisibility(View.VISIBLE);
                secGroup.setVisibility(View.GONE);
                titleTv.setText(R.string.update_pwd_title);
                break;

            // Of the three bound ids, only update_sure reaches this branch, so this branch handles
            // the change-password submit.
            default:
                String user = userTv.getText().toString().trim();
                String pwd = pwdTv.getText().toString().trim();
                String newPwd = pwdNewTv.getText().toString().trim();
                String newPwdAgain = pwdNewAgainTv.getText().toString().trim();

                // Checks stop at the first failure. The username must be 2 to 32 characters after
                // trimming; the old password only has to be non-empty.
                if (TextUtils.isEmpty(user)) {
                    CustomToast.longToast(mContext, R.string.update_user_empty);
                    return;
                }

                if (user.length() < 2 || user.length() > 32) {
                    CustomToast.longToast(mContext, R.string.update_user_length_tips);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    CustomToast.longToast(mContext, R.string.update_pwd_hint);
                    return;
                }
                // A true result from Utils.checkPwdLength on either new entry rejects it, so both
                // entries are length-checked before they are compared with each other.
                if (TextUtils.isEmpty(newPwd)) {
                    CustomToast.longToast(mContext, R.string.update_pwd_new_hint);
                    return;
                } else if (Utils.checkPwdLength(newPwd) || Utils.checkPwdLength(newPwdAgain)) {
                    CustomToast.longToast(mContext, R.string.update_pwd_new_length_hint);
                    return;
                }
                // The mismatch test comes last, so it only runs once both entries have passed the
                // length check.
                if (TextUtils.isEmpty(newPwdAgain)) {
                    CustomToast.longToast(mContext, R.string.update_pwd_again_empty);
                    return;
                } else if (!newPwd.equals(newPwdAgain)) {
                    CustomToast.longToast(mContext, R.string.update_pwd_not_equal);
                    return;
                }
                setNewPwd(pwd, newPwd);
                break;
        }
    }

    private void showFunChoose() {
        layoutIndex = -1;
        changePwdLayout.setVisibility(View.GONE);
        secGroup.setVisibility(View.VISIBLE);
    }

    private void setNewPwd(String oldPwd, String newPwd) {
        //加密
        String oldPwdSha1 = Misc.sha1StrLowerCase(oldPwd.getBytes());
        // Each password becomes its lowercase SHA-1 hex. The bytes of the two hashes go through
        // rc4enc, and the result is sent as lowercase hex in newpwd.
        String newPwdSha1 = Misc.sha1StrLowerCase(newPwd.getBytes());
        String url = Misc.printf2Str("&action=updatePassword&newpwd=%s", Misc.byte2HexStr(Misc.rc4enc(oldPwdSha1.getBytes(), newPwdSha1.getBytes())).toLowerCase());
        // getOwnerUrl turns the fragment into the full request string. The split below relies on
        // that string still containing "&action="; everything before it is posted as the URL and
        // the rest, without the leading '&', as the body.
        url = VertifyUtils.getOwnerUrl(mContext, url);
        // The new password goes in the POST body, out of the logged URL.
        int actionIndex = url.indexOf("&action=");
        OkHttpUtils.postString().url(url.substring(0, actionIndex)).content(url.substring(actionIndex + 1))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded")).tag(this).build().execute(new ServerJsonGenericsCallback<String>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Utils.showDialog(baseDialog);
            }

            @Override
            public void onServerRspSuccess(String response, int id) {
                // Success goes straight to the forced re-login flow; onAfter dismisses the
                // progress dialog.
                exitApp();
            }

            @Override
            public void onServerRspException(Rsp errRsp, int id) {
                // Error code 17 gets its own old-password message; any other code is turned into
                // text by Utils.getErrMsg.
                if (errRsp.err == 17) {
                    CustomToast.longToast(mContext, R.string.update_pwd_old_pwd_error);
                } else {
                    CustomToast.longToast(mContext, Utils.getErrMsg(mContext, errRsp));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.longToast(mContext, R.string.network_anomaly);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                Utils.dismissDialog(baseDialog);
            }
        });
    }

    private void exitApp() {
        // Set first so the system back key is ignored from here on, leaving the dialog's button as
        // the only way out.
        existFlag = true;
        // The saved password is removed as soon as the change succeeds, before the user confirms
        // the dialog.
        SharedPreferencesUtils.removeData(mContext, "ems_password");
        existDialog = new Dialog(mContext, R.style.MessageDialog);
        View dialogView = View.inflate(mContext, R.layout.dialog_confirm, null);
        TextView tv1 = dialogView.findViewById(R.id.tv1);
        TextView tv2 = dialogView.findViewById(R.id.tv2);
        Button okbtn = dialogView.findViewById(R.id.okbtn);
        tv2.setText(R.string.renew_login);
        tv1.setText(R.string.tips);
        existDialog.setContentView(dialogView);
        existDialog.setCancelable(false);
        // The button clears login data, opens LoginActivity and then closes every activity through
        // AppManager, so the user has to sign in again with the new password.
        okbtn.setOnClickListener(v -> {
            CustomToast.longToast(mContext, R.string.update_pwd_success);
            VertifyUtils.loginOutDataClear(mContext);
            existDialog.dismiss();
            Utils.startActivity(SecurityActivity.this, LoginActivity.class);
            finish();
            AppManager.removeAllActivity();
        });
        if (existDialog != null && !existDialog.isShowing()) {
            existDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the re-login dialog is up, back does nothing. Otherwise it closes the screen from
        // the option list, or returns to the list from the change panel.
        if (!existFlag) {
            if (layoutIndex == -1) {
                super.onBackPressed();
            } else {
                showFunChoose();
                titleTv.setText(R.string.me_safety);
            }
        }
    }
}
