package com.calmeto.ups.bean;

/**
 * One reading of the last-data lists: par is the name shown as the row title, val and unit are
 * kept as strings exactly as received.
 */
public class ProtocolItemBean {

    private String par;
    private String val;
    private String unit;

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
