/*
 * Holds a collector's status list: a pn string, an int status and a list of
 * CollectorDeviceStatusBean entries in dev. Each is read and written only through plain getters
 * and setters, with no checks or conversion.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class CollectorDeviceStatusListBean {

    private String pn;
    private int status;
    private List<CollectorDeviceStatusBean> dev;

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CollectorDeviceStatusBean> getDev() {
        return dev;
    }

    public void setDev(List<CollectorDeviceStatusBean> dev) {
        this.dev = dev;
    }
}
