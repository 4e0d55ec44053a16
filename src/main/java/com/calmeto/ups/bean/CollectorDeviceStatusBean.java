package com.calmeto.ups.bean;

/**
 * Status of one device under a collector; 1 means offline.
 */
public class CollectorDeviceStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
