/*
 * Wraps the public list of DeviceCtrlFieldBean entries held in field.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class DeviceCtrlFieldListBean {
    public List<DeviceCtrlFieldBean> field;
}
