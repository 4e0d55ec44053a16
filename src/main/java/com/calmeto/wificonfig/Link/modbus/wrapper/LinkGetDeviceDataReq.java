package com.calmeto.wificonfig.Link.modbus.wrapper;

/**
 * Reads collector parameters (49 the Wi-Fi networks it sees). PDU: [0x41][count][codes...]; the
 * reply is [0x41][count] then per parameter [code][value length, 2 bytes][value, UTF-8], leaving
 * out the codes the collector doesn't know.
 */
public class LinkGetDeviceDataReq {
    public static final byte FUNCTION = 0x41;
    private final byte[] paramCodes;

    public LinkGetDeviceDataReq(byte[] paramCodes) {
        this.paramCodes = paramCodes;
    }

    public byte[] getPdu() {
        byte[] pdu = new byte[2 + paramCodes.length];
        pdu[0] = FUNCTION;
        pdu[1] = (byte) paramCodes.length;
        System.arraycopy(paramCodes, 0, pdu, 2, paramCodes.length);
        return pdu;
    }
}
