/*
 * Carries one goods record of thirteen fields through an Android Parcel: a long G_ID, a float
 * GoodsPrice and eleven strings. The only constructor reads a Parcel and writeToParcel writes one,
 * both in the same fixed order. CREATOR connects them to Android's Parcelable handling. Getters
 * and setters pass values through unchanged.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Appliance implements Parcelable {
    /**
     * Kept as a long and sent with writeLong, whereas ActiveDetailData holds its G_ID as a String.
     * Moving a value between the two needs explicit parsing.
     */
    private long   G_ID;
    private String GoodsName;
    /**
     * GoodsPrice is a float written with writeFloat, while GoodsOldPrice below is kept as text.
     * Comparing the two requires parsing the string first.
     */
    private float GoodsPrice;
    private String GoodsPicUrl;
    private String DetailPic;
    private String GoodsDescribe;
    private String G_BUSINESS_ID;
    private String AnglePicture;
    private String PriceRange;
    private String GoodsOldPrice;
    private String IsHaveGoodsDescribe;
    private String Unit;
    private String Business_TypeID;

    /**
     * Read types must match write types slot by slot. The first slot is read with readLong and the
     * third with readFloat, so changing G_ID to an int on only one side would misalign every later
     * read.
     */
    protected Appliance(Parcel in) {
        G_ID = in.readLong();
        GoodsName = in.readString();
        GoodsPrice = in.readFloat();
        GoodsPicUrl = in.readString();
        DetailPic = in.readString();
        GoodsDescribe = in.readString();
        G_BUSINESS_ID = in.readString();
        AnglePicture = in.readString();
        PriceRange = in.readString();
        GoodsOldPrice = in.readString();
        IsHaveGoodsDescribe = in.readString();
        Unit = in.readString();
        Business_TypeID = in.readString();
    }

    /**
     * Mirrors the constructor's order exactly: long, string, float, then ten strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(G_ID);
        dest.writeString(GoodsName);
        dest.writeFloat(GoodsPrice);
        dest.writeString(GoodsPicUrl);
        dest.writeString(DetailPic);
        dest.writeString(GoodsDescribe);
        dest.writeString(G_BUSINESS_ID);
        dest.writeString(AnglePicture);
        dest.writeString(PriceRange);
        dest.writeString(GoodsOldPrice);
        dest.writeString(IsHaveGoodsDescribe);
        dest.writeString(Unit);
        dest.writeString(Business_TypeID);
    }

    /**
     * Returns 0, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate an Appliance, or a typed array of them, when a Parcel is unpacked. No
     * other constructor exists, so this is how instances come into being.
     */
    public static final Creator<Appliance> CREATOR = new Creator<Appliance>() {
        @Override
        public Appliance createFromParcel(Parcel in) {
            return new Appliance(in);
        }

        @Override
        public Appliance[] newArray(int size) {
            return new Appliance[size];
        }
    };

    public String getBusiness_TypeID() {
        return Business_TypeID;
    }

    public void setBusiness_TypeID(String business_TypeID) {
        Business_TypeID = business_TypeID;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getAnglePicture() {
        return AnglePicture;
    }

    public void setAnglePicture(String anglePicture) {
        AnglePicture = anglePicture;
    }

    public String getPriceRange() {
        return PriceRange;
    }

    public void setPriceRange(String priceRange) {
        PriceRange = priceRange;
    }

    public String getGoodsOldPrice() {
        return GoodsOldPrice;
    }

    public void setGoodsOldPrice(String goodsOldPrice) {
        GoodsOldPrice = goodsOldPrice;
    }

    public String getIsHaveGoodsDescribe() {
        return IsHaveGoodsDescribe;
    }

    public void setIsHaveGoodsDescribe(String isHaveGoodsDescribe) {
        IsHaveGoodsDescribe = isHaveGoodsDescribe;
    }

    public String getG_BUSINESS_ID() {
        return G_BUSINESS_ID;
    }

    public void setG_BUSINESS_ID(String g_BUSINESS_ID) {
        G_BUSINESS_ID = g_BUSINESS_ID;
    }

    public String getDetailPic() {
        return DetailPic;
    }

    public void setDetailPic(String detailPic) {
        DetailPic = detailPic;
    }

    public String getGoodsDescribe() {
        return GoodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        GoodsDescribe = goodsDescribe;
    }

    public long getG_ID() {
        return G_ID;
    }

    public void setG_ID(long g_ID) {
        G_ID = g_ID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public float getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsPicUrl() {
        return GoodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        GoodsPicUrl = goodsPicUrl;
    }
}
