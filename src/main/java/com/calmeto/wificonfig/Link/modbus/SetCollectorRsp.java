package com.calmeto.wificonfig.Link.modbus;

/**
 * Reply to a LinkSetCollectorReq: PDU [0x42][parameter code][status].
 */
public class SetCollectorRsp {
    /** 0 when the collector took the value, otherwise it refused it. */
    public int status;

    public SetCollectorRsp(byte[] pdu) {
        status = pdu[2] & 0xff;
    }
}
