/*
 * Carries one setting as public id, name and val strings.
 */
package com.calmeto.ups.bean;

public class DeviceSettingValBean {
    public String id;
    public String name;
    public String val;
}
