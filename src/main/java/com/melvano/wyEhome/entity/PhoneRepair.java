/*
 * Holds one phone repair item as the server sends it, with field names matching the upper-case
 * JSON keys, and can travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor write and read the six fields in the same order. CREATOR is what the
 * framework calls to rebuild an instance from a Parcel.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneRepair implements Parcelable{

	//	{"GoodsPicUrl":null,"GoodsPrice":250,"GoodsDescribe":"这是报修的详细介绍","DetailPic":null,"G_ID":1,"GoodsName":"iPhone屏幕"}, 注意返回大写字母很多
	
	private int G_ID;
	private String GoodsName;
	/**
	 * Stored as a float, so a JSON price of 250 reads back as 250.0.
	 */
	private float GoodsPrice;
	private String GoodsPicUrl;
	private String DetailPic;
	private String GoodsDescribe;
	
	
	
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
	public int getG_ID() {
		return G_ID;
	}
	public void setG_ID(int g_ID) {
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
	
	

	public static final Parcelable.Creator<PhoneRepair> CREATOR = new Creator<PhoneRepair>() {
		
		@Override
		public PhoneRepair[] newArray(int size) {
			return new PhoneRepair[size];
		}
		
		@Override
		public PhoneRepair createFromParcel(Parcel source) {
			return new PhoneRepair(source);
		}
	};
	
	
	/**
	 * Reads must follow writeToParcel's order exactly (int, string, float, then three strings), or
	 * values land in the wrong fields.
	 */
	public PhoneRepair(Parcel source){
		G_ID = source.readInt();
		GoodsName = source.readString();
		GoodsPrice = source.readFloat();
		GoodsPicUrl = source.readString();
		DetailPic = source.readString();
		GoodsDescribe = source.readString();
		
	}
	/**
	 * 0 means the object carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(G_ID);
		dest.writeString(GoodsName);
		dest.writeFloat(GoodsPrice);
		dest.writeString(GoodsPicUrl);
		dest.writeString(DetailPic);
		dest.writeString(GoodsDescribe);
		
	}
	
	
}
