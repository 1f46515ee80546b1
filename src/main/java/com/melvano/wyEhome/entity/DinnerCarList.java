/*
 * Groups a header string (listTop) with a list of DinnerCar items and parcels both, handing each
 * item to DinnerCar's own writeToParcel and CREATOR. Because items go through DinnerCar's
 * parcelling, any field DinnerCar leaves out, such as isOld, is also lost here.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DinnerCarList implements Parcelable{
    private String listTop;
    private List<DinnerCar> dinnerCars;

    public DinnerCarList(String listTop, List<DinnerCar> dinnerCars) {
        this.listTop = listTop;
        this.dinnerCars = dinnerCars;
    }

    protected DinnerCarList(Parcel in) {
        listTop = in.readString();
        // Must use DinnerCar.CREATOR to match writeTypedList. A null list written there comes back
        // as null, not as an empty list.
        dinnerCars = in.createTypedArrayList(DinnerCar.CREATOR);
    }

    public static final Creator<DinnerCarList> CREATOR = new Creator<DinnerCarList>() {
        @Override
        public DinnerCarList createFromParcel(Parcel in) {
            return new DinnerCarList(in);
        }

        @Override
        public DinnerCarList[] newArray(int size) {
            return new DinnerCarList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listTop);
        dest.writeTypedList(dinnerCars);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DinnerCar> getDinnerCars() {
        return dinnerCars;
    }

    public void setDinnerCars(List<DinnerCar> dinnerCars) {
        this.dinnerCars = dinnerCars;
    }

    public String getListTop() {
        return listTop;
    }

    public void setListTop(String listTop) {
        this.listTop = listTop;
    }
}
