/*
 * Plain holder of device counts, with six int fields and a getter and setter for each, and no
 * logic linking one field to another.
 */
package com.calmeto.ups.base;

/**
 * Device counts by state; total counts all devices, whatever their state.
 */
public class PlantStatusViewBean {

    /**
     * Each setter writes only its own field, so total and the state counts agree only if whoever
     * fills the bean sets them that way; nothing here keeps total equal to their sum.
     */
    private int total;
    private int normalCount;
    /**
     * A count that is never set stays 0, the Java default for an int field, so a missing state
     * reads as zero devices.
     */
    private int standby;
    private int offCount;
    private int warningCount;
    private int faultCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getStandby() {
        return standby;
    }

    public void setStandby(int standby) {
        this.standby = standby;
    }

    public int getOffCount() {
        return offCount;
    }

    public void setOffCount(int offCount) {
        this.offCount = offCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }
}
