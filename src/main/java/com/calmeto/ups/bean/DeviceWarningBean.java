package com.calmeto.ups.bean;

/**
 * One device alarm. level 0 is an alarm and any other level a fault; handle tells whether it has
 * been dealt with. code stays a string, as it is shown as text.
 */
public class DeviceWarningBean {

    private String pn;
    private String sn;
    private String alias;
    private String code;
    private String desc;
    private String gts;
    private int level;
    public boolean handle;

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGts() {
        return gts;
    }

    public void setGts(String gts) {
        this.gts = gts;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
