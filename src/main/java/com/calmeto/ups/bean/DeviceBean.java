/*
 * Describes one device by its pn, sn, address, codes, status, owner ids, aliases and type, and
 * lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move all eleven fields in one fixed order, and CREATOR calls that constructor to
 * rebuild instances. Getters and setters give plain access; getDevAlias and getDevType map to the
 * devalias and deviceType fields.
 */
package com.calmeto.ups.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
    /**
     * Android's Parcelable mechanism finds this static field by name; newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel source) {
            return new DeviceBean(source);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };
    private String alias;
    private String devalias;
    private int devaddr;
    private int deviceType;
    private int devcode;
    private int pid;
    private String pn;
    private String sn;
    private int status;
    private int timezone;
    private int uid;

    /**
     * Leaves strings null and ints zero, so a bean can be filled field by field through the
     * setters.
     */
    public DeviceBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering only one side would
     * shift every later value into the wrong field.
     */
    protected DeviceBean(Parcel in) {
        this.pn = in.readString();
        this.devcode = in.readInt();
        this.devaddr = in.readInt();
        this.sn = in.readString();
        this.timezone = in.readInt();
        this.status = in.readInt();
        this.uid = in.readInt();
        this.pid = in.readInt();
        this.devalias = in.readString();
        this.alias = in.readString();
        this.deviceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pn);
        dest.writeInt(this.devcode);
        dest.writeInt(this.devaddr);
        dest.writeString(this.sn);
        dest.writeInt(this.timezone);
        dest.writeInt(this.status);
        dest.writeInt(this.uid);
        dest.writeInt(this.pid);
        dest.writeString(this.devalias);
        dest.writeString(this.alias);
        dest.writeInt(this.deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPn() {
        return this.pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public int getDevcode() {
        return this.devcode;
    }

    public void setDevcode(int devcode) {
        this.devcode = devcode;
    }

    public int getDevaddr() {
        return this.devaddr;
    }

    public void setDevaddr(int devaddr) {
        this.devaddr = devaddr;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getTimezone() {
        return this.timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPid() {
        return this.pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDevAlias() {
        return this.devalias;
    }

    public void setDevAlias(String devalias) {
        this.devalias = devalias;
    }

    public int getDevType() {
        return this.deviceType;
    }

    public void setDevType(int deviceType) {
        this.deviceType = deviceType;
    }
}
