/*
 * Binds ModbusTCPService in initData and runs one diagnosis once it connects. If the phone's
 * current SSID differs from the SSID passed in, it reports a Wi-Fi change; otherwise it sends one
 * request for parameter 50 and starts a ten-second timeout. The reply reaches the handler as
 * message RESULT_ROUTER_LINK, which cancels the timeout and turns "1" into success and anything
 * else into an error. Every outcome goes through showResult, which shows the text and also sets
 * the activity result anew, so Back or Done returns the latest outcome shown.
 */
package com.calmeto.wificonfig.Link.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmeto.wificonfig.Link.collector.DefaultResponseHandler;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkGetDeviceDataReq;
import com.calmeto.wificonfig.Link.service.ModbusTCPService;
import com.calmeto.wificonfig.Link.util.Utils;
import com.calmeto.wificonfig.Link.util.WiFiAdmin;
import com.calmeto.wificonfig.R;

/**
 * Asks the collector whether it has joined the router it was set to and returns the answer to
 * LinkConfigMainActivity under DIAGNOSIS_RESULT: DR_CONNECT_OK or DR_CONNECT_ERROR;
 * DR_CONNECT_WIFI_CHANGED when the phone is no longer on the collector's access point;
 * DR_CONNECT_SETTING when the user chooses to set the network again.
 */
public class LinkDiagnosisActivity extends AnimateBaseActivity {
    /** Collector parameter: its link to the router, "1" joined, "0" not. */
    private static final byte PARAM_ROUTER_LINK = 50;
    /**
     * The what of the reply message; DefaultResponseHandler is built with it, and the handler acts
     * on no other value.
     */
    private static final int RESULT_ROUTER_LINK = 1;
    /**
     * Ten seconds, counted from a successful write, before a missing reply is reported as an
     * error.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    private TextView resultTv;
    private ProgressBar progressBar;
    private String ssid;
    private ModbusTCPService mModbusTCPService;

    /**
     * Posted on the same handler as the reply, so both run on the main thread and removeTimeout
     * can cancel it with removeCallbacks.
     */
    private final Runnable timeoutRunnable = () -> showResult(LinkConfigMainActivity.DR_CONNECT_ERROR, R.string.link_diagnosis_timeout);

    private final Handler handler = new Handler(msg -> {
        if (msg.what == RESULT_ROUTER_LINK) {
            removeTimeout();
            // The reply is compared as a String: "1" means joined, while "0", null or any other
            // object is an error.
            if ("1".equals(msg.obj)) {
                showResult(LinkConfigMainActivity.DR_CONNECT_OK, R.string.link_diagnosis_ok);
            } else {
                showResult(LinkConfigMainActivity.DR_CONNECT_ERROR, R.string.link_diagnosis_error);
            }
        }
        // Returning true marks every message as handled, including other what values, which are
        // ignored.
        return true;
    });

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mModbusTCPService = ((ModbusTCPService.LocalBinder) service).getService();
            // The diagnosis needs the service, so it starts here, after binding completes, and not
            // in initData.
            diagnose();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mModbusTCPService = null;
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.link_activity_link_diagnosis);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        resultTv = findViewById(R.id.link_diagnosis_result_tv);
        progressBar = findViewById(R.id.link_diagnosis_progress);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.link_diagnosis_back).setOnClickListener(v -> finish());
        findViewById(R.id.link_diagnosis_btn_done).setOnClickListener(v -> finish());
        findViewById(R.id.link_diagnosis_btn_set_again).setOnClickListener(v -> {
            // Set after any result from showResult, so this choice overrides the diagnosis
            // outcome.
            setResult(RESULT_OK, new Intent().putExtra(LinkConfigMainActivity.DIAGNOSIS_RESULT, LinkConfigMainActivity.DR_CONNECT_SETTING));
            finish();
        });
    }

    @Override
    protected void initData() {
        // May be null or empty, in which case diagnose skips the SSID comparison.
        ssid = getIntent().getStringExtra(LinkConfigMainActivity.PARAM_SSID);
        bindService(new Intent(this, ModbusTCPService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void diagnose() {
        WifiInfo info = new WiFiAdmin(this, "WIFI").getCurrentInfo();
        // getSSID returns the name in quotes, so the quotes are trimmed before the comparison; a
        // null WifiInfo gives a null current, which never equals a non-empty ssid.
        String current = info == null ? null : Utils.trimSSIDQuato(info.getSSID());
        // For example, ssid "A" with the phone on "B" reports DR_CONNECT_WIFI_CHANGED without
        // contacting the collector.
        if (!TextUtils.isEmpty(ssid) && !ssid.equals(current)) {
            showResult(LinkConfigMainActivity.DR_CONNECT_WIFI_CHANGED, R.string.link_diagnosis_wifi_changed);
            return;
        }
        LinkGetDeviceDataReq req = new LinkGetDeviceDataReq(new byte[]{PARAM_ROUTER_LINK});
        // A false return from writeFrame reports no link at once and posts no timeout.
        if (!mModbusTCPService.writeFrame(req, new DefaultResponseHandler(RESULT_ROUTER_LINK, 3, handler))) {
            showResult(LinkConfigMainActivity.DR_CONNECT_ERROR, R.string.link_diagnosis_no_link);
            return;
        }
        // The timeout is posted only after the write succeeds, so it covers the wait for the reply
        // alone.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void removeTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Shows the outcome and makes it the screen's result, so Back returns it as well.
     */
    private void showResult(int result, int textId) {
        progressBar.setVisibility(View.GONE);
        resultTv.setText(textId);
        setResult(RESULT_OK, new Intent().putExtra(LinkConfigMainActivity.DIAGNOSIS_RESULT, result));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot call showResult after the activity is destroyed;
        // the unbind matches the bind in initData.
        removeTimeout();
        unbindService(mServiceConnection);
    }
}
