/*
 * Carries one goods entry of eleven mixed-type fields (ints, a long, a float and Strings) that
 * Android can pass as a Parcel. writeToParcel and the Parcel constructor must use the same order
 * and the same type for each slot, because Parcel reads are positional. CREATOR calls the
 * constructor when the platform rebuilds an instance.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WashData implements Parcelable {
	private int CGRID;
	private String CGRCeiling;
	private int CGRNumber;
	private long G_ID;
	private String GoodsName;
	private String GoodsPicUrl;
	private float CGRUnitPrice;
	private int userBuyNum;
	private int allBuyNum;
	private String GoodsDescribe;

	public String getG_BUSINESS_ID() {
		return G_BUSINESS_ID;
	}

	public void setG_BUSINESS_ID(String g_BUSINESS_ID) {
		G_BUSINESS_ID = g_BUSINESS_ID;
	}

	/**
	 * Declared after its accessors but parcelled last, after GoodsDescribe.
	 */
	private String G_BUSINESS_ID;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CGRID);
		dest.writeString(CGRCeiling);
		dest.writeInt(CGRNumber);
		dest.writeLong(G_ID);
		dest.writeString(GoodsName);
		dest.writeString(GoodsPicUrl);
		dest.writeFloat(CGRUnitPrice);
		dest.writeInt(userBuyNum);
		dest.writeInt(allBuyNum);
		dest.writeString(GoodsDescribe);
		dest.writeString(G_BUSINESS_ID);
	}

	/**
	 * Android looks up this static CREATOR by name. It is the public route to an instance, since
	 * the only constructor is protected and takes a Parcel.
	 */
	public static final Creator<WashData> CREATOR = new Creator<WashData>() {
		@Override
		public WashData createFromParcel(Parcel in) {
			return new WashData(in);
		}
		@Override
		public WashData[] newArray(int size) {
			return new WashData[size];
		}
	};



	/**
	 * Mirrors writeToParcel slot for slot. A field added to one method must go to the same
	 * position with the same Parcel type in the other.
	 */
	protected WashData(Parcel in) {
		CGRID = in.readInt();
		CGRCeiling = in.readString();
		CGRNumber = in.readInt();
		G_ID = in.readLong();
		GoodsName = in.readString();
		GoodsPicUrl = in.readString();
		CGRUnitPrice = in.readFloat();
		userBuyNum = in.readInt();
		allBuyNum = in.readInt();
		GoodsDescribe = in.readString();
		G_BUSINESS_ID = in.readString();
	}

	/**
	 * CGRID and CGRNumber are ints while CGRCeiling is a String, so the three cannot be compared
	 * without conversion.
	 */
	public int getCGRID() {
		return CGRID;
	}

	public void setCGRID(int CGRID) {
		this.CGRID = CGRID;
	}

	public String getCGRCeiling() {
		return CGRCeiling;
	}

	public void setCGRCeiling(String CGRCeiling) {
		this.CGRCeiling = CGRCeiling;
	}

	public int getCGRNumber() {
		return CGRNumber;
	}

	public void setCGRNumber(int CGRNumber) {
		this.CGRNumber = CGRNumber;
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

	public String getGoodsPicUrl() {
		return GoodsPicUrl;
	}

	public void setGoodsPicUrl(String goodsPicUrl) {
		GoodsPicUrl = goodsPicUrl;
	}

	public float getCGRUnitPrice() {
		return CGRUnitPrice;
	}

	/**
	 * The price is a float, so sums of several prices can pick up rounding error.
	 */
	public void setCGRUnitPrice(float CGRUnitPrice) {
		this.CGRUnitPrice = CGRUnitPrice;
	}

	public int getUserBuyNum() {
		return userBuyNum;
	}

	public void setUserBuyNum(int userBuyNum) {
		this.userBuyNum = userBuyNum;
	}

	public int getAllBuyNum() {
		return allBuyNum;
	}

	public void setAllBuyNum(int allBuyNum) {
		this.allBuyNum = allBuyNum;
	}

	public String getGoodsDescribe() {
		return GoodsDescribe;
	}

	public void setGoodsDescribe(String goodsDescribe) {
		GoodsDescribe = goodsDescribe;
	}


	/**
	 * Returns 0 because only primitives and Strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
