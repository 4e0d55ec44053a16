/*
 * Describes one plant, with ids, user, name, type, status, power and energy figures as strings,
 * install, gts, picture names, and nested address and profit beans. It travels as a Parcelable.
 * writeToParcel and the protected Parcel constructor move the int and string fields in one fixed
 * order, and CREATOR rebuilds instances through that constructor. AddressBean and ProfitBean each
 * carry their own parcel code and CREATOR.
 */
package com.calmeto.ups.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlantBean implements Parcelable {

    public int pid;
    public int uid;
    public String usr;
    public String name;
    public int type;
    public int status;
    public String nominalPower;
    public String energyYearEstimate;
    public String install;
    public String gts;
    public String outputPower;//当日逆变器总出力

    /**
     * Neither nested bean is written to or read from the parcel, so a PlantBean rebuilt from a
     * parcel has address and profit null.
     */
    public AddressBean address;
    public ProfitBean profit;

    public String energyDate;
    public String energy;
    public String energyMonth;
    public String energyYear;
    public String energyTotal;//总产能
    public String picSmall;
    public String picBig;

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads shifts every later
     * value into the wrong field.
     */
    protected PlantBean(Parcel in) {
        pid = in.readInt();
        uid = in.readInt();
        usr = in.readString();
        name = in.readString();
        type = in.readInt();
        status = in.readInt();
        nominalPower = in.readString();
        energyYearEstimate = in.readString();
        install = in.readString();
        gts = in.readString();
        outputPower = in.readString();
        energyDate = in.readString();
        energy = in.readString();
        energyMonth = in.readString();
        energyYear = in.readString();
        energyTotal = in.readString();
        picSmall = in.readString();
        picBig = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeString(usr);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(nominalPower);
        dest.writeString(energyYearEstimate);
        dest.writeString(install);
        dest.writeString(gts);
        dest.writeString(outputPower);
        dest.writeString(energyDate);
        dest.writeString(energy);
        dest.writeString(energyMonth);
        dest.writeString(energyYear);
        dest.writeString(energyTotal);
        dest.writeString(picSmall);
        dest.writeString(picBig);
    }

    /**
     * Android's Parcelable mechanism finds this static CREATOR by name; newArray allocates slots
     * that stay null.
     */
    public static final Parcelable.Creator<PlantBean> CREATOR = new Parcelable.Creator<PlantBean>() {
        @Override
        public PlantBean createFromParcel(Parcel source) {
            return new PlantBean(source);
        }

        @Override
        public PlantBean[] newArray(int size) {
            return new PlantBean[size];
        }
    };


    /**
     * Coordinates stay strings while timezone is an int; they are written and read in lon, lat,
     * timezone order.
     */
    public static class AddressBean implements Parcelable {
        public String lon;
        public String lat;
        public int timezone;

        protected AddressBean(Parcel in) {
            lon = in.readString();
            lat = in.readString();
            timezone = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lon);
            dest.writeString(lat);
            dest.writeInt(timezone);
        }

        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel source) {
                return new AddressBean(source);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };
    }

    /**
     * All five profit fields are strings, parcelled in declaration order: unitProfit, currency,
     * coal, co2, so2.
     */
    public static class ProfitBean implements Parcelable {
        public String unitProfit;
        public String currency;
        public String coal;
        public String co2;
        public String so2;

        protected ProfitBean(Parcel in) {
            unitProfit = in.readString();
            currency = in.readString();
            coal = in.readString();
            co2 = in.readString();
            so2 = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unitProfit);
            dest.writeString(currency);
            dest.writeString(coal);
            dest.writeString(co2);
            dest.writeString(so2);
        }

        public static final Creator<ProfitBean> CREATOR = new Creator<ProfitBean>() {
            @Override
            public ProfitBean createFromParcel(Parcel source) {
                return new ProfitBean(source);
            }

            @Override
            public ProfitBean[] newArray(int size) {
                return new ProfitBean[size];
            }
        };
    }
}
