package com.calmeto.ups.bean;

import java.util.List;

/**
 * One page of devices; total counts every device that matches the query, not just this page.
 */
public class DeviceListBean {

    public int total;
    public List<DeviceBean> device;
}
