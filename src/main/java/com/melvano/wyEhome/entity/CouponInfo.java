/*
 * Holds a coupon together with goods details and a server reply (ReturnMsg, Issuccess), and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * fields by position in one shared order, so both must change together. The only declared
 * constructor takes a Parcel, so Java supplies no no-arg constructor. Every field except CouponMID
 * and Issuccess is a String, so money and counts are left for callers to parse.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponInfo implements Parcelable{
	private String ReturnMsg;
	private String CouponType;
	/**
	 * An int, unlike the other coupon fields, and the first value written to and read from the
	 * Parcel.
	 */
	private int CouponMID;	
	private String CouponName;
	private String CouponMoney;	
	private String CouponPercent;
	private String ConditionMoney;
	private String BreakMoney;
	private String CouponNum;
	private String GoodsType;
	private String GoodsId;
	private String GoodsName;
	private String GoodsNum;
	private String GoodsPrice;
	/**
	 * Neither written to nor read from the Parcel, so an instance rebuilt through CREATOR always
	 * has false here.
	 */
	private boolean Issuccess;
	
	public boolean issuccess() {
		return Issuccess;
	}
	public void setIssuccess(boolean issuccess) {
		Issuccess = issuccess;
	}
	public String getReturnMsg() {
		return ReturnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		ReturnMsg = returnMsg;
	}
	public String getCouponType() {
		return CouponType;
	}
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}
	public int getCouponMID() {
		return CouponMID;
	}
	public void setCouponMID(int couponMID) {
		CouponMID = couponMID;
	}
	public String getCouponName() {
		return CouponName;
	}
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	public String getCouponMoney() {
		return CouponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		CouponMoney = couponMoney;
	}
	public String getCouponPercent() {
		return CouponPercent;
	}
	public void setCouponPercent(String couponPercent) {
		CouponPercent = couponPercent;
	}
	public String getConditionMoney() {
		return ConditionMoney;
	}
	public void setConditionMoney(String conditionMoney) {
		ConditionMoney = conditionMoney;
	}
	public String getBreakMoney() {
		return BreakMoney;
	}
	public void setBreakMoney(String breakMoney) {
		BreakMoney = breakMoney;
	}
	public String getGoodsType() {
		return GoodsType;
	}
	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}
	public String getGoodsId() {
		return GoodsId;
	}
	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsNum() {
		return GoodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public String getGoodsPrice() {
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
	public String getCouponNum() {
		return CouponNum;
	}
	public void setCouponNum(String couponNum) {
		CouponNum = couponNum;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: CouponMID as an int, then the Strings CouponNum, ReturnMsg, CouponType,
		// CouponName, CouponMoney, CouponPercent, ConditionMoney, BreakMoney, the five Goods
		// fields, and CouponNum a second time. The constructor mirrors this one to one.
		dest.writeInt(CouponMID);
		dest.writeString(CouponNum);
		dest.writeString(ReturnMsg);
		dest.writeString(CouponType);
		dest.writeString(CouponName);
		dest.writeString(CouponMoney);
		dest.writeString(CouponPercent);
		dest.writeString(ConditionMoney);
		dest.writeString(BreakMoney);
		dest.writeString(GoodsType);
		dest.writeString(GoodsId);
		dest.writeString(GoodsName);
		dest.writeString(GoodsNum);
		dest.writeString(GoodsPrice);
		// Second copy of CouponNum. Removing it here without also removing the last read in the
		// constructor would leave that read without a matching written value.
		dest.writeString(CouponNum);
	}

	public static final Parcelable.Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
		@Override
		public CouponInfo createFromParcel(Parcel source) {
			return new CouponInfo(source);
		}

		@Override
		public CouponInfo[] newArray(int size) {
			// Used by the platform when unparcelling arrays; every slot starts as null.
			return new CouponInfo[size];
		}
	};

	public CouponInfo(Parcel source) {
		// Reads must match writeToParcel position for position. CouponNum is assigned twice, and
		// the value kept is the one from the final read, which takes the last written copy.
		CouponMID = source.readInt();
		CouponNum = source.readString();
		ReturnMsg = source.readString();
		CouponType = source.readString();
		CouponName = source.readString();
		CouponMoney = source.readString();
		CouponPercent = source.readString();
		ConditionMoney = source.readString();
		BreakMoney = source.readString();
		GoodsType = source.readString();
		GoodsId = source.readString();
		GoodsName = source.readString();
		GoodsNum = source.readString();
		GoodsPrice = source.readString();
		CouponNum = source.readString();
	}

}
