/*
 * Carries eleven String fields that Android can pass between components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR calls
 * that constructor when the platform rebuilds an object. Field declaration order does not matter;
 * only the write and read order must match.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommentGoodsDetail implements Parcelable {

    private String GoodsPicUrl;
    private String G_ID;
    private String G_BUSINESS_ID;
    private String Business_TypeID;
    private String Type;
    private String GoodsName;
    private String CGRShelves;
    private String GoodsDescribe;
    private String IsHaveGoodsDescribe;
    private String UseDiningCarStatus;
    private String Descript;

    /**
     * Reads in the same sequence as writeToParcel: G_ID, GoodsName, GoodsPicUrl, GoodsDescribe,
     * IsHaveGoodsDescribe, G_BUSINESS_ID, Business_TypeID, CGRShelves, Type, UseDiningCarStatus,
     * Descript. All slots are Strings, so a misordered read does not fail. It silently puts values
     * into the wrong fields, for example GoodsName into G_ID. This is the only constructor, so
     * instances come from CREATOR or from code in the same package or a subclass.
     */
    protected RecommentGoodsDetail(Parcel in) {
        G_ID = in.readString();
        GoodsName = in.readString();
        GoodsPicUrl = in.readString();
        GoodsDescribe = in.readString();
        IsHaveGoodsDescribe = in.readString();
        G_BUSINESS_ID = in.readString();
        Business_TypeID = in.readString();
        CGRShelves = in.readString();
        Type = in.readString();
        UseDiningCarStatus = in.readString();
        Descript = in.readString();
    }

    /**
     * A new field must be written here and read in the constructor at the same position. If it is
     * added to only one side, every later read is off by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(G_ID);
        dest.writeString(GoodsName);
        dest.writeString(GoodsPicUrl);
        dest.writeString(GoodsDescribe);
        dest.writeString(IsHaveGoodsDescribe);
        dest.writeString(G_BUSINESS_ID);
        dest.writeString(Business_TypeID);
        dest.writeString(CGRShelves);
        dest.writeString(Type);
        dest.writeString(UseDiningCarStatus);
        dest.writeString(Descript);
    }

    /**
     * Returns 0 because the object writes only Strings and carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field, which must be named CREATOR, to unparcel instances. newArray
     * only allocates a typed array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RecommentGoodsDetail> CREATOR = new Parcelable.Creator<RecommentGoodsDetail>() {
        @Override
        public RecommentGoodsDetail createFromParcel(Parcel in) {
            return new RecommentGoodsDetail(in);
        }

        @Override
        public RecommentGoodsDetail[] newArray(int size) {
            return new RecommentGoodsDetail[size];
        }
    };

    /**
     * G_ID is a String here, unlike the long used in RecommendedGoods and WashData.
     */
    public String getG_ID() {
        return G_ID;
    }

    public void setG_ID(String G_ID) {
        this.G_ID = G_ID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public String getGoodsPicUrl() {
        return GoodsPicUrl;
    }

    public void setGoodsPicUrl(String GoodsPicUrl) {
        this.GoodsPicUrl = GoodsPicUrl;
    }

    public String getGoodsDescribe() {
        return GoodsDescribe;
    }

    public void setGoodsDescribe(String GoodsDescribe) {
        this.GoodsDescribe = GoodsDescribe;
    }

    public String getIsHaveGoodsDescribe() {
        return IsHaveGoodsDescribe;
    }

    public void setIsHaveGoodsDescribe(String IsHaveGoodsDescribe) {
        this.IsHaveGoodsDescribe = IsHaveGoodsDescribe;
    }

    public String getG_BUSINESS_ID() {
        return G_BUSINESS_ID;
    }

    public void setG_BUSINESS_ID(String G_BUSINESS_ID) {
        this.G_BUSINESS_ID = G_BUSINESS_ID;
    }

    public String getBusiness_TypeID() {
        return Business_TypeID;
    }

    public void setBusiness_TypeID(String Business_TypeID) {
        this.Business_TypeID = Business_TypeID;
    }

    public String getCGRShelves() {
        return CGRShelves;
    }

    public void setCGRShelves(String CGRShelves) {
        this.CGRShelves = CGRShelves;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUseDiningCarStatus() {
        return UseDiningCarStatus;
    }

    public void setUseDiningCarStatus(String UseDiningCarStatus) {
        this.UseDiningCarStatus = UseDiningCarStatus;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String Descript) {
        this.Descript = Descript;
    }
}
