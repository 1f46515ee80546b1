/*
 * Carries one goods record as eight plain fields, each with its own getter and setter, and holds
 * no logic of its own. With no declared constructor, a new instance starts with null Strings, G_ID
 * 0 and SoldNum 0 until the setters fill it.
 */
package com.melvano.wyEhome.entity;

public class RecommendedGoods {

	private String Business_TypeName;
	private String Business_TypeID;

	/**
	 * G_ID is a long here but a String in RecommentGoodsDetail, so moving an id between the two
	 * classes needs an explicit conversion.
	 */
	private long G_ID;
	private String GoodsName;
	private String GoodsPicUrl;
	private String ShowAlter;
	/**
	 * SoldNum is a plain int with no lower bound, so the setter accepts negative values.
	 */
	private int SoldNum;
	private String BUSINESS_BID;

	public long getG_ID() {
		return G_ID;
	}

	public void setG_ID(long G_ID) {
		this.G_ID = G_ID;
	}

	public String getBUSINESS_BID() {
		return BUSINESS_BID;
	}

	public void setBUSINESS_BID(String BUSINESS_BID) {
		this.BUSINESS_BID = BUSINESS_BID;
	}

	public String getShowAlter() {
		return ShowAlter;
	}

	public void setShowAlter(String ShowAlter) {
		this.ShowAlter = ShowAlter;
	}

	public String getGoodsPicUrl() {
		return GoodsPicUrl;
	}

	public void setGoodsPicUrl(String GoodsPicUrl) {
		this.GoodsPicUrl = GoodsPicUrl;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String GoodsName) {
		this.GoodsName = GoodsName;
	}

	public String getBusiness_TypeID() {
		return Business_TypeID;
	}

	public void setBusiness_TypeID(String Business_TypeID) {
		this.Business_TypeID = Business_TypeID;
	}

	public String getBusiness_TypeName() {
		return Business_TypeName;
	}

	public void setBusiness_TypeName(String Business_TypeName) {
		this.Business_TypeName = Business_TypeName;
	}

	public int getSoldNum() {
		return SoldNum;
	}

	public void setSoldNum(int SoldNum) {
		this.SoldNum = SoldNum;
	}
}
