/*
 * Holds twelve string fields and passes them through an Android Parcel. Unlike the other entity
 * classes, it also has a public no-argument constructor. It can therefore be built empty and
 * filled through setters, or decoded from a Parcel via CREATOR. Every field is a string, so the
 * constructor and writeToParcel must keep the same order. A swap would not cause a type mismatch;
 * it would silently exchange values.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorityInfo implements Parcelable {
    private String PropertyMagID;
    private String Type;
    private String Business_TypeID;
    private String COMMUNITYID;
    private String PicturePath;
    private String Descript;
    private String IsPro;
    private String FunctionType;
    private String LinkUrl;
    private String IsDisable;
    /**
     * TypeNew is a separate field from Type. Both travel in the Parcel, Type in the second slot
     * and TypeNew in the eleventh.
     */
    private String TypeNew;
    private String UseDiningCarStatus;

    /**
     * Reads the twelve strings in writeToParcel's order, PropertyMagID first and
     * UseDiningCarStatus last.
     */
    protected AuthorityInfo(Parcel in) {
        PropertyMagID = in.readString();
        Type = in.readString();
        Business_TypeID = in.readString();
        COMMUNITYID = in.readString();
        PicturePath = in.readString();
        Descript = in.readString();
        IsPro = in.readString();
        FunctionType = in.readString();
        LinkUrl = in.readString();
        IsDisable = in.readString();
        TypeNew = in.readString();
        UseDiningCarStatus = in.readString();
    }

    /**
     * IsPro and IsDisable are plain strings here. Whatever text the setters were given, including
     * null, is exactly what the receiving side reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PropertyMagID);
        dest.writeString(Type);
        dest.writeString(Business_TypeID);
        dest.writeString(COMMUNITYID);
        dest.writeString(PicturePath);
        dest.writeString(Descript);
        dest.writeString(IsPro);
        dest.writeString(FunctionType);
        dest.writeString(LinkUrl);
        dest.writeString(IsDisable);
        dest.writeString(TypeNew);
        dest.writeString(UseDiningCarStatus);
    }

    /**
     * Returns 0, as nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel goes through the protected constructor. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<AuthorityInfo> CREATOR = new Creator<AuthorityInfo>() {
        @Override
        public AuthorityInfo createFromParcel(Parcel in) {
            return new AuthorityInfo(in);
        }

        @Override
        public AuthorityInfo[] newArray(int size) {
            return new AuthorityInfo[size];
        }
    };

    public String getBusiness_TypeID() {
        return Business_TypeID;
    }

    public void setBusiness_TypeID(String business_TypeID) {
        Business_TypeID = business_TypeID;
    }

    public String getTypeNew() {
        return TypeNew;
    }

    public void setTypeNew(String typeNew) {
        TypeNew = typeNew;
    }

    public String getUseDiningCarStatus() {
        return UseDiningCarStatus;
    }

    public void setUseDiningCarStatus(String useDiningCarStatus) {
        UseDiningCarStatus = useDiningCarStatus;
    }

    public String getFunctionType() {
        return FunctionType;
    }

    public void setFunctionType(String functionType) {
        FunctionType = functionType;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getIsPro() {
        return IsPro;
    }

    public void setIsPro(String isPro) {
        IsPro = isPro;
    }

    /**
     * Leaves all twelve fields null until setters fill them. Writing such an object to a Parcel
     * still works, with each slot carrying null.
     */
    public AuthorityInfo() {
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCOMMUNITYID() {
        return COMMUNITYID;
    }

    public void setCOMMUNITYID(String COMMUNITYID) {
        this.COMMUNITYID = COMMUNITYID;
    }

    public String getPicturePath() {
        return PicturePath;
    }

    public void setPicturePath(String picturePath) {
        PicturePath = picturePath;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getPropertyMagID() {
        return PropertyMagID;
    }

    public void setPropertyMagID(String propertyMagID) {
        PropertyMagID = propertyMagID;
    }

    public String getIsDisable() {
        return IsDisable;
    }

    public void setIsDisable(String isDisable) {
        IsDisable = isDisable;
    }

}
