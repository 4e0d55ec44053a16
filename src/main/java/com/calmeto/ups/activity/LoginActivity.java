/*
 * Shows the sign-in screen, fills it from saved preferences, and sends the entered credentials to
 * the server, opening the main screen on success. initData prefills the username and, when the
 * remember flag is "1", the password. Taps on the three clickable views go through onClickListener
 * to login, regist or WIFIConfiguration. login checks the input and fetches a URL built by
 * VertifyUtils, and its callback saves the account before switching to MainActivity. The userName
 * and password fields are shared between login and that callback.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.LoginDataBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.AppUtils;
import com.calmeto.ups.utils.SharedPreferencesUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

public class LoginActivity extends BaseActivity {

    /**
     * These hold the last values read from preferences or trimmed from the inputs, and the login
     * callback reads them when it saves the account.
     */
    private String userName, password;

    @BindView(R.id.btn_login)
    Button loginBtn;

    @BindView(R.id.et_login_username)
    EditText loginUserNameEt;

    @BindView(R.id.et_login_password)
    EditText loginPasswordEt;

    @BindView(R.id.btn_wifi_Configuration)
    Button btn_wifi_Configuration;

    @BindView(R.id.cb_remember_password)
    CheckBox loginRemenberPassword;

    @BindView(R.id.tv_app_icon)
    TextView appVersionTv;

    @Override
    protected int initLayout() {
        return R.layout.login_avtivity;
    }

    @Override
    protected void initData() {
        appVersionTv.setText(String.format("V %s", AppUtils.getVersionName(mContext)));

        String remeber = SharedPreferencesUtils.get(mContext, "ems_remember_account");

        userName = SharedPreferencesUtils.get(mContext, "ems_user_name");

        loginUserNameEt.setText(userName);

        // Only the exact value "1" restores the password, and requireNonNull throws if the lookup
        // returns null.
        if (Objects.requireNonNull(remeber).equals("1")) {
            password = SharedPreferencesUtils.get(mContext, "ems_password");
            loginPasswordEt.setText(password);
        }
    }

    // 不是任务栈的根且由桌面图标启动时，直接关闭当前页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the launcher category and the MAIN action are required, so other intents still open
        // this screen when it is not the task root.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_regist_account, R.id.btn_wifi_Configuration})
    public void onClickListener(View v) {
        // Taps that Utils.isFastClick flags are dropped before any branch runs.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist_account:
                regist();
                break;
            case R.id.btn_wifi_Configuration:
                WIFIConfiguration();
                break;
            default:
                break;
        }
    }

    public void login() {
        // Input is trimmed, so a username of only spaces counts as empty and stops at the first
        // check.
        userName = loginUserNameEt != null ? loginUserNameEt.getText().toString().trim() : null;
        password = loginPasswordEt != null ? loginPasswordEt.getText().toString().trim() : null;
        if (TextUtils.isEmpty(userName)) {
            CustomToast.longToast(this, R.string.login_hint_user_name);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CustomToast.longToast(this, R.string.login_hint_password);
            return;
        }
        String loginURL = VertifyUtils.getSourceLoginUrl(this, userName, password);
        // Tagging the request with this activity lets OkHttpUtils find it by that tag.
        OkHttpUtils.get().url(loginURL).tag(this).build().execute(new ServerJsonGenericsCallback<LoginDataBean>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Utils.showDialog(baseDialog);
                // The button stays disabled during the request, so a second submit cannot
                // overwrite userName and password before the callback saves them; onAfter enables
                // it again.
                loginBtn.setEnabled(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                CustomToast.longToast(mContext, R.string.network_anomaly);
            }

            @Override
            public void onServerRspSuccess(LoginDataBean response, int id) {
                // A null body ends here with no message and no navigation.
                if (response == null) return;

                String token = response.token;
                String role = String.valueOf(response.role);
                String secret = String.valueOf(response.secret);
                // A missing checkbox counts as unchecked, so the remember flag passed on is false.
                VertifyUtils.saveAccount(LoginActivity.this, loginRemenberPassword != null && loginRemenberPassword.isChecked(), userName, password, token, secret, role);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so Back from MainActivity does not return
                // here.
                finish();
            }

            @Override
            public void onServerRspException(Rsp rsp, int id) {
                CustomToast.longToast(LoginActivity.this, Utils.getErrMsg(LoginActivity.this, rsp));

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // This undoes onBefore by closing the dialog and enabling the button again.
                Utils.dismissDialog(baseDialog);
                loginBtn.setEnabled(true);
            }
        });
    }

    public void regist() {
        startActivity(new Intent(this, RegistActivity.class));
    }

    public void WIFIConfiguration() {
        startActivity(new Intent(this, LinkConfigMainActivity.class));
    }
}
