package com.calmeto.wificonfig.Link.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi as the setup screens see it: the current connection and the address of the
 * access point's DHCP server, which on a collector's own access point is the collector.
 */
public class WiFiAdmin {
    private final WifiManager mWifiManager;
    private final String mName;

    public WiFiAdmin(Context context, String name) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mName = name;
    }

    /**
     * Turns Wi-Fi on if it is off (apps targeting Android 10 or later can no longer do this).
     */
    public void openNetCard() {
        if (!mWifiManager.isWifiEnabled()) {
            L.d(mName, "enable wifi");
            mWifiManager.setWifiEnabled(true);
        }
    }

    public WifiInfo getCurrentInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * The DHCP server's IPv4 address, first octet in the lowest byte like WifiInfo.getIpAddress().
     */
    public int getServerIpAddress() {
        return mWifiManager.getDhcpInfo().serverAddress;
    }

    public static IntentFilter getWifiIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return filter;
    }
}
