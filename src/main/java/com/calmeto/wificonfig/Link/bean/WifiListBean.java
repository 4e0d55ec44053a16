package com.calmeto.wificonfig.Link.bean;

/**
 * A network the collector sees: its SSID and signal strength in dBm.
 */
public class WifiListBean {
    private final String ssid;
    private final int rssi;

    public WifiListBean(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }
}
