package com.calmeto.ups.bean;

import java.util.List;

/**
 * The devices under one collector. Only how many entries dev holds is read.
 */
public class CollectorDevicesBean {

    private List<DevBean> dev;

    public List<DevBean> getDev() {
        return dev;
    }

    public void setDev(List<DevBean> dev) {
        this.dev = dev;
    }

    /**
     * One device under the collector; none of its fields is read.
     */
    public static class DevBean {
    }
}
