package com.calmeto.wificonfig.Link.misc;

public class Net {
    /**
     * TCP port of the collector's Modbus TCP server, reached at its access point's DHCP server
     * address.
     */
    public static final int COLLECTOR_PORT = 8899;

    /**
     * An IPv4 address packed with the first octet in the lowest byte (WifiInfo.getIpAddress,
     * DhcpInfo) as dotted text: 0x0104A8C0 gives "192.168.4.1".
     */
    public static String ip2StrReverseOrder(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
