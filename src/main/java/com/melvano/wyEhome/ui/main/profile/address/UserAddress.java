/*
 * Parcelable holder for a saved delivery address: numeric ID, name, phone, main address and
 * detailed address, with plain getters and setters. writeToParcel and the Parcel constructor must
 * keep the same field order (one int, then four strings), because the parcel is read back by
 * position. A new field has to be added to both at the same position.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 常用的收货地址
 */
public class UserAddress implements Parcelable {
    private int ID;
    private String Name;
    private String Phone;
    private String AddressMain;
    private String AddressDetaile;

    public UserAddress() {
    }

    /**
     * Used through CREATOR. It reads the fields in exactly the order writeToParcel wrote them.
     */
    protected UserAddress(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        Phone = in.readString();
        AddressMain = in.readString();
        AddressDetaile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(Phone);
        dest.writeString(AddressMain);
        dest.writeString(AddressDetaile);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example when one is passed as an
     * Intent extra.
     */
    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddressMain() {
        return AddressMain;
    }

    public void setAddressMain(String addressMain) {
        AddressMain = addressMain;
    }

    public String getAddressDetaile() {
        return AddressDetaile;
    }

    public void setAddressDetaile(String addressDetaile) {
        AddressDetaile = addressDetaile;
    }
}
