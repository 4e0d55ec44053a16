package com.calmeto.wificonfig.Link.util;

import com.calmeto.wificonfig.Link.bean.WifiListBean;

import java.util.ArrayList;
import java.util.List;

public class WifiUtils {

    /**
     * Parses the collector's Wi-Fi list (parameter 49): one network a line, "&lt;rssi dBm&gt;,&lt;ssid&gt;",
     * the SSID last so it may hold commas. Lines that don't parse and hidden (empty) SSIDs are
     * skipped; null when no network is left.
     */
    public static List<WifiListBean> getWifiListFromString(String str) {
        if (str == null) return null;
        List<WifiListBean> list = new ArrayList<>();
        for (String line : str.split("\n")) {
            int comma = line.indexOf(',');
            if (comma <= 0 || comma == line.length() - 1) continue;
            try {
                list.add(new WifiListBean(line.substring(comma + 1), Integer.parseInt(line.substring(0, comma).trim())));
            } catch (NumberFormatException e) {
                L.e("bad wifi list line: " + line);
            }
        }
        return list.isEmpty() ? null : list;
    }
}
