package com.calmeto.wificonfig.Link.modbus.wrapper;

import java.nio.charset.StandardCharsets;

/**
 * Writes one collector parameter (41 router SSID, 43 router password, 29 reboot with "1").
 * PDU: [0x42][parameter code][value length][value, UTF-8]; the reply is SetCollectorRsp's.
 */
public class LinkSetCollectorReq {
    public static final byte FUNCTION = 0x42;
    private final byte paramCode;
    private final String value;

    public LinkSetCollectorReq(byte paramCode, String value) {
        this.paramCode = paramCode;
        this.value = value;
    }

    public byte[] getPdu() {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        byte[] pdu = new byte[3 + v.length];
        pdu[0] = FUNCTION;
        pdu[1] = paramCode;
        pdu[2] = (byte) v.length;
        System.arraycopy(v, 0, pdu, 3, v.length);
        return pdu;
    }
}
