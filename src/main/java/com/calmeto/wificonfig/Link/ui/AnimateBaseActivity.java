/*
 * Runs a fixed setup sequence for subclass activities and ties them to Wi-Fi change broadcasts.
 * onCreate calls the subclass hooks in a set order: content view, views, Butter Knife binding,
 * data, status bar, then receiver registration, then listeners. The receiver is registered in
 * onCreate and unregistered in onDestroy, and onWifiChange is left empty for subclasses to
 * override. initConnectDialog builds one shared interruption dialog on first use and reuses it.
 * The startActivity helpers add optional extras and then call the overridable forward hook.
 */
package com.calmeto.wificonfig.Link.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.calmeto.wificonfig.Link.broadcastreceiver.WifiBroadcastReceiver;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.calmeto.wificonfig.Link.util.L;
import com.calmeto.wificonfig.Link.util.WiFiAdmin;
import com.calmeto.wificonfig.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class AnimateBaseActivity extends FragmentActivity implements WifiBroadcastReceiver.WifiChangeListener {
    protected abstract void setContentView();
    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initListeners();
    protected abstract void initData();

    private WifiBroadcastReceiver wifiStatusReceiver;
    public CommonDialog mConnectDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initViews(savedInstanceState);
        // Binding runs after initViews, so Butter Knife fields are still null inside initViews and
        // can only be used from initData onward.
        ButterKnife.bind(this);
        initData();
        initImmersionBar();

        //注册广播
        wifiStatusReceiver = new WifiBroadcastReceiver(this);
        registerBroadCastReceiver();
        initListeners();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.link_bg_title_start_color_default)
                .init();
    }

    /**
     * 动态注册广播
     */
    private void registerBroadCastReceiver() {
        registerReceiver(wifiStatusReceiver, WiFiAdmin.getWifiIntentFilter());
    }

    /**
     * 取消注册广播
     */
    private void unregisterBroadCastReceiver() {
        // Skips unregistering when no receiver was ever created.
        if (wifiStatusReceiver != null) {
            unregisterReceiver(wifiStatusReceiver);
        }
    }

    @Override
    public void onWifiChange(String ssid) {
    }

    /**
     * Although typed as Context, the argument is cast to Activity, so callers must pass an
     * Activity or the cast fails. The dialog and its confirm callback are built only on the first
     * call, so they keep the activity passed then.
     */
    public void initConnectDialog(Context activity){
        if (activity == null) return;
        if (mConnectDialog == null) {
            mConnectDialog = new CommonDialog(activity, R.style.CommonDialog,
                    activity.getString(R.string.link_wifi_connect_interrupt), false, (dialog, isConfirm) -> {
                // Confirm finishes the activity and sends the broadcast. The dialog is dismissed
                // on either choice.
                if(isConfirm){
                    ((Activity) activity).finish();
                    sendBroadcast(new Intent("com.eb.link.action"));
                }
                mConnectDialog.dismiss();
            }).setContentGravity(Gravity.LEFT);
        }

        L.d( " wifi change  >> initConnectDialog" + activity);
        // Showing only when the activity is not finishing and the dialog is hidden means repeated
        // Wi-Fi changes never stack dialogs.
        if (!((Activity) activity).isFinishing() && !mConnectDialog.isShowing()) {
            mConnectDialog.show();
        }
    }

    public void back() {
        finish();
    }

    /**
     * A null bundle starts the target with no extras, and forward runs after every start.
     */
    public void startActivity(Class<?> toClazz, Bundle bundle) {
        Intent it = new Intent(this, toClazz);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
        forward();
    }

    public void startActivityforResult(Class<?> toClazz, Bundle bundle, int requestCode) {
        Intent it = new Intent(this, toClazz);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivityForResult(it, requestCode);
        forward();
    }

    public void forward() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadCastReceiver();
        // Dismisses a still-visible dialog so it does not outlive the destroyed activity.
        if (mConnectDialog != null && mConnectDialog.isShowing()) {
            mConnectDialog.dismiss();
        }
    }

}
