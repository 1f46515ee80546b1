/*
 * Represents one brand entry of eleven fields, two ints followed by nine strings, and serializes
 * it through an Android Parcel. The public Parcel constructor is the only way to build one, and
 * CREATOR calls it when Android unpacks the data. writeToParcel emits the same fields in the same
 * order. The accessors only store and return fields.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplianceBrand implements Parcelable {
    /**
     * ID and GID are the two int slots at the head of the Parcel layout, in that order. Because
     * both are ints, swapping them on only one side would silently exchange their values instead
     * of failing.
     */
    private int    ID;
    private int    GID;
    private String BrandName;
    private String BUSINESS_ID;
    private String BUSINESS_Type;
    private String IsShow;
    private String Remark;
    private String Created_By;
    private String Created_Date;
    private String Modfied_By;
    private String Modfied_Date;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getGID() {
        return GID;
    }

    public void setGID(int GID) {
        this.GID = GID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }

    public String getBUSINESS_Type() {
        return BUSINESS_Type;
    }

    public void setBUSINESS_Type(String BUSINESS_Type) {
        this.BUSINESS_Type = BUSINESS_Type;
    }

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreated_By() {
        return Created_By;
    }

    public void setCreated_By(String created_By) {
        Created_By = created_By;
    }

    public String getCreated_Date() {
        return Created_Date;
    }

    public void setCreated_Date(String created_Date) {
        Created_Date = created_Date;
    }

    public String getModfied_By() {
        return Modfied_By;
    }

    public void setModfied_By(String modfied_By) {
        Modfied_By = modfied_By;
    }

    public String getModfied_Date() {
        return Modfied_Date;
    }

    public void setModfied_Date(String modfied_Date) {
        Modfied_Date = modfied_Date;
    }

    /**
     * Public, unlike the protected Parcel constructors of the other entity classes, so any code
     * holding a Parcel positioned at this record can decode it directly. Reads must stay in step
     * with writeToParcel: two ints, then nine strings.
     */
    public ApplianceBrand(Parcel source) {
        ID = source.readInt();
        GID = source.readInt();
        BrandName = source.readString();
        BUSINESS_ID = source.readString();
        BUSINESS_Type = source.readString();
        IsShow = source.readString();
        Remark = source.readString();
        Created_By = source.readString();
        Created_Date = source.readString();
        Modfied_By = source.readString();
        Modfied_Date = source.readString();
    }

    /**
     * Returns 0 because the record contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ID, GID, then the nine strings. A null string is written as null and read back as
     * null by the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(GID);
        dest.writeString(BrandName);
        dest.writeString(BUSINESS_ID);
        dest.writeString(BUSINESS_Type);
        dest.writeString(IsShow);
        dest.writeString(Remark);
        dest.writeString(Created_By);
        dest.writeString(Created_Date);
        dest.writeString(Modfied_By);
        dest.writeString(Modfied_Date);
    }

    /**
     * newArray allocates an ApplianceBrand array of the given length with all slots null. Parcel
     * uses it when reading arrays of this type.
     */
    public static final Creator<ApplianceBrand> CREATOR =new Creator<ApplianceBrand>() {
        @Override
        public ApplianceBrand createFromParcel(Parcel source) {
            return new ApplianceBrand(source);
        }

        @Override
        public ApplianceBrand[] newArray(int size) {
            return new ApplianceBrand[size];
        }
    };
}
