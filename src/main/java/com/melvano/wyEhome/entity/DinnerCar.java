/*
 * Holds one dining car's id, name, address detail, shop status and an alert value, and can be
 * passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor move the five String fields in the same order, so both must be edited together. The
 * isOld flag is not parcelled, so any instance rebuilt through CREATOR has isOld false.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 餐车
 */
public class DinnerCar implements Parcelable {
    private String DiningCarID;
    private String DiningCarName;
    private String DiningCarAddressDetail;
    private String ShopStatus;
    private String ShowAlter;
    private boolean isOld;
    /**
     * Leaves every String null and isOld false; fields are then filled through the setters.
     */
    public DinnerCar(){

    }
    /**
     * Sets only the name; every other String stays null and isOld stays false.
     */
    public DinnerCar(String dinnerCarName){
        this.DiningCarName = dinnerCarName;
    }

    /**
     * Protected, so code outside the package and its subclasses rebuilds instances through CREATOR
     * instead. Reads follow writeToParcel's order exactly.
     */
    protected DinnerCar(Parcel in) {
        DiningCarID = in.readString();
        DiningCarName = in.readString();
        DiningCarAddressDetail = in.readString();
        ShopStatus = in.readString();
        ShowAlter = in.readString();
    }

    public static final Creator<DinnerCar> CREATOR = new Creator<DinnerCar>() {
        @Override
        public DinnerCar createFromParcel(Parcel in) {
            return new DinnerCar(in);
        }

        @Override
        public DinnerCar[] newArray(int size) {
            return new DinnerCar[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DiningCarID);
        dest.writeString(DiningCarName);
        dest.writeString(DiningCarAddressDetail);
        dest.writeString(ShopStatus);
        dest.writeString(ShowAlter);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getDiningCarID() {
        return DiningCarID;
    }

    public void setDiningCarID(String diningCarID) {
        DiningCarID = diningCarID;
    }

    public String getDiningCarName() {
        return DiningCarName;
    }

    public void setDiningCarName(String diningCarName) {
        DiningCarName = diningCarName;
    }

    public String getDiningCarAddressDetail() {
        return DiningCarAddressDetail;
    }

    public void setDiningCarAddressDetail(String diningCarAddressDetail) {
        DiningCarAddressDetail = diningCarAddressDetail;
    }
    public String getShopStatus() {
        return ShopStatus;
    }

    public void setShopStatus(String shopStatus) {
        ShopStatus = shopStatus;
    }

    public String getShowAlter() {
        return ShowAlter;
    }

    public void setShowAlter(String showAlter) {
        ShowAlter = showAlter;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }
}
