package com.calmeto.wificonfig.Link.collector;

import android.os.Handler;
import android.os.Message;

import com.calmeto.wificonfig.Link.modbus.SetCollectorRsp;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkGetDeviceDataReq;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkSetCollectorReq;

import java.nio.charset.StandardCharsets;

/**
 * Hands a collector reply to the screen as a Message with the given what: arg1 0 and obj a
 * SetCollectorRsp for a write, or the first parameter's value as a String (null when the reply
 * holds none) for a read; a Modbus exception reply gives arg1 = its exception code and no obj.
 * A reply later than timeoutSeconds is dropped, and nothing is sent for it.
 */
public class DefaultResponseHandler {
    private final int what;
    private final int timeoutSeconds;
    private final Handler target;

    public DefaultResponseHandler(int what, int timeoutSeconds, Handler target) {
        this.what = what;
        this.timeoutSeconds = timeoutSeconds;
        this.target = target;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * @param pdu the reply's PDU, function code first
     */
    public void onResponse(byte[] pdu) {
        Message msg = target.obtainMessage(what);
        if ((pdu[0] & 0x80) != 0) {
            msg.arg1 = pdu[1] & 0xff;
        } else if (pdu[0] == LinkSetCollectorReq.FUNCTION) {
            msg.obj = new SetCollectorRsp(pdu);
        } else if (pdu[0] == LinkGetDeviceDataReq.FUNCTION && (pdu[1] & 0xff) > 0) {
            int len = ((pdu[3] & 0xff) << 8) | (pdu[4] & 0xff);
            msg.obj = new String(pdu, 5, len, StandardCharsets.UTF_8);
        }
        target.sendMessage(msg);
    }
}
