package com.calmeto.wificonfig.Link.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calmeto.wificonfig.Link.util.Utils;

/**
 * Tells the listener the SSID the phone is on after each change of the Wi-Fi connection
 * ("unknown ssid" when it is on none).
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    private final WifiChangeListener mListener;

    public interface WifiChangeListener {
        void onWifiChange(String ssid);
    }

    public WifiBroadcastReceiver(WifiChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) return;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && mListener != null) {
            mListener.onWifiChange(Utils.trimSSIDQuato(info.getSSID()));
        }
    }
}
