package com.calmeto.wificonfig.Link.ui;

import android.net.wifi.WifiInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calmeto.wificonfig.Link.util.Utils;
import com.calmeto.wificonfig.Link.util.WiFiAdmin;

/**
 * Host of the Wi-Fi setup tabs, tab 0 being the connection to the collector's access point.
 * BaseFragment asks it for the selected tab and for the SSID the phone was on when it opened, and
 * sends the user back to the connect tab when the Wi-Fi changes.
 */
public class LinkMainActivity extends FragmentActivity {
    /** The linked collector's version; dropped on every network change. */
    public static String collectorVersion;
    private int selectTab = 0;
    private String storedSSID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiInfo info = new WiFiAdmin(this, "WIFI").getCurrentInfo();
        storedSSID = info == null ? null : Utils.trimSSIDQuato(info.getSSID());
    }

    public int getSelectTab() {
        return selectTab;
    }

    public String getStoredSSID() {
        return storedSSID;
    }

    public void backConnectTab() {
        selectTab = 0;
    }
}
