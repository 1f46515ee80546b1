/*
 * Stand-in for com.zaaach:citypicker's City model (not served; the project used a copy with a status): a
 * city of the home page's ListCity, as CityPickerActivity offers it. Parcelable, as it travels in an Intent.
 */
package com.zaaach.citypicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {
    private String City_Code;
    private String City_Name;
    private String City_Status;

    public City(String code, String name, String status) {
        City_Code = code;
        City_Name = name;
        City_Status = status;
    }

    public String getCity_Code() {
        return City_Code;
    }

    public String getCity_Name() {
        return City_Name;
    }

    public String getCity_Status() {
        return City_Status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(City_Code);
        dest.writeString(City_Name);
        dest.writeString(City_Status);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in.readString(), in.readString(), in.readString());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
