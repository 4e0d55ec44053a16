package com.calmeto.ups.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The device list of one collector, read only for its devices' states. The entries are
 * Serializable because the list is passed on in an Intent.
 */
public class DeviceCountBean {

    private List<DeviceBean> device;

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    /**
     * status 1 is offline; every other value counts as online.
     */
    public static class DeviceBean implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
