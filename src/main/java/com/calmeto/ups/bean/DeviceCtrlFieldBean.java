/*
 * Describes one control field, with id, name, unit, hint, current value and a list of key/val
 * options, and makes it Parcelable. The five strings travel as one string array, followed by the
 * option list. Each KV option is itself written as a two-element string array. The CREATOR fields
 * rebuild both types from a parcel.
 */
package com.calmeto.ups.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeviceCtrlFieldBean implements Parcelable {
    public String id;
    public String name;
    public String unit;
    public String hint;
    public ArrayList<KV> item;
    public String value;

    public static class KV implements Parcelable{
        public String key;
        public String val;

        /**
         * readStringArray needs an array whose length matches what was written, so this two-slot
         * array must stay the same size as the one in writeToParcel.
         */
        private KV(Parcel in){
            String[] value = new String[2];
            in.readStringArray(value);
            this.key = value[0];
            this.val = value[1];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(new String[]{this.key, this.val});
        }

        public static final Creator<KV> CREATOR = new Creator<KV>() {
            @Override
            public KV[] newArray(int size) {
                return new KV[size];
            }

            @Override
            public KV createFromParcel(Parcel source) {
                return new KV(source);
            }
        };
    }

    public DeviceCtrlFieldBean() {
    }

    /**
     * Array slots follow writeToParcel: id, name, unit and hint, then value in slot 4. The option
     * list comes after the array in the parcel and is read with KV's class loader so each entry
     * goes through KV.CREATOR.
     */
    private DeviceCtrlFieldBean(Parcel in){
        String[] str = new String[5];
        in.readStringArray(str);
        this.id = str[0];
        this.name = str[1];
        this.unit = str[2];
        this.hint = str[3];
        this.item = in.readArrayList(KV.class.getClassLoader());
        this.value = str[4];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the number or order of strings here means changing the five-slot array in the
        // Parcel constructor to match.
        dest.writeStringArray(new String[]{this.id, this.name, this.unit, this.hint, this.value});
        dest.writeList(this.item);
    }

    public static final Creator<DeviceCtrlFieldBean> CREATOR = new Creator<DeviceCtrlFieldBean>() {
        @Override
        public DeviceCtrlFieldBean[] newArray(int size) {
            return new DeviceCtrlFieldBean[size];
        }

        @Override
        public DeviceCtrlFieldBean createFromParcel(Parcel source) {
            return new DeviceCtrlFieldBean(source);
        }
    };

}
