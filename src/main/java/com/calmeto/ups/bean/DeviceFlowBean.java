/*
 * Holds a flow snapshot as ints: a status for each of line, rectifier, battery, inverter and load,
 * an int for each link between them such as lineToLoad or rectifierToBattery, and an overall
 * status. pars adds a list of entries with name, par, unit and val strings. Every member is
 * reached through a plain getter and setter, and the class does no checking or conversion of its
 * own.
 */
package com.calmeto.ups.bean;

import java.util.List;

public class DeviceFlowBean {
    /**
     * All int fields default to zero until set, so an unset link or status reads the same as one
     * set to 0.
     */
    private int batteryStatus;
    private int batteryToInverter;
    private int inverterStatus;
    private int inverterToLoad;
    private int lineStatus;
    private int lineToLoad;
    private int lineToRectifier;
    private int loadStatus;
    /**
     * Stays null until setPars runs, so callers must tell null apart from an empty list.
     */
    private List<ParsBean> pars;
    private int rectifierStatus;
    private int rectifierToBattery;
    private int rectifierToInverter;
    /**
     * The overall status is stored separately and is not derived from the five per-part statuses.
     */
    private int status;

    public int getLineToLoad() {
        return this.lineToLoad;
    }

    public void setLineToLoad(int lineToLoad) {
        this.lineToLoad = lineToLoad;
    }

    public int getLineToRectifier() {
        return this.lineToRectifier;
    }

    public void setLineToRectifier(int lineToRectifier) {
        this.lineToRectifier = lineToRectifier;
    }

    public int getRectifierToBattery() {
        return this.rectifierToBattery;
    }

    public void setRectifierToBattery(int rectifierToBattery) {
        this.rectifierToBattery = rectifierToBattery;
    }

    public int getBatteryToInverter() {
        return this.batteryToInverter;
    }

    public void setBatteryToInverter(int batteryToInverter) {
        this.batteryToInverter = batteryToInverter;
    }

    public int getRectifierToInverter() {
        return this.rectifierToInverter;
    }

    public void setRectifierToInverter(int rectifierToInverter) {
        this.rectifierToInverter = rectifierToInverter;
    }

    public int getInverterToLoad() {
        return this.inverterToLoad;
    }

    public void setInverterToLoad(int inverterToLoad) {
        this.inverterToLoad = inverterToLoad;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLineStatus() {
        return this.lineStatus;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public int getRectifierStatus() {
        return this.rectifierStatus;
    }

    public void setRectifierStatus(int rectifierStatus) {
        this.rectifierStatus = rectifierStatus;
    }

    public int getBatteryStatus() {
        return this.batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getInverterStatus() {
        return this.inverterStatus;
    }

    public void setInverterStatus(int inverterStatus) {
        this.inverterStatus = inverterStatus;
    }

    public int getLoadStatus() {
        return this.loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public List<ParsBean> getPars() {
        return this.pars;
    }

    public void setPars(List<ParsBean> pars) {
        this.pars = pars;
    }

    /**
     * Each entry keeps its value and unit as separate strings; nothing here joins or formats them.
     */
    public static class ParsBean {
        private String name;
        private String par;
        private String unit;
        private String val;

        public String getPar() {
            return this.par;
        }

        public void setPar(String par) {
            this.par = par;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return this.val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getUnit() {
            return this.unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
