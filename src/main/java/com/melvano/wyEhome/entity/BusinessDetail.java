/*
 * Holds one record that mixes a business's contact fields with a coupon's fields, through plain
 * getter/setter pairs with no validation, conversion or logic between fields. Every field is a
 * String except num, so counts, money amounts and dates such as BeginTime and EndTime stay as
 * text, and any parsing or comparison is left to the caller. Two accessor pairs,
 * getBreakItems/setBreakItems and getBreakItem/setBreakItem, share the single BreakItems field.
 * Modified_Date and Modfied_Date are separate fields, each with its own pair.
 */
package com.melvano.wyEhome.entity;

public class BusinessDetail {
	private String BusinessCode;
	private String BusinessName;
	private String TelePhone;
	private String ICON;
	private String ADDRESS;
	private String BusinessLink;
	/**
	 * The only primitive field, so it reads 0 when never set, while every String field reads null.
	 */
	private int num;
	private String CouponMID;
	private String CouponName;
	private String CouponType;
	private String CouponTypeName;
	/**
	 * Kept as text: nothing here parses it or checks that it comes before EndTime.
	 */
	private String BeginTime;
	private String EndTime;
	private String ReceiveNum;
	/**
	 * Money and percent values are Strings, so arithmetic on them needs the caller to parse them
	 * first and to handle null or non-numeric text.
	 */
	private String CouponMoney;
	private String CouponPercent;
	private String ConditionMoney;
	private String BreakMoney;
	private String BreakItems;
	private String differDay;
	/**
	 * A separate field from Modfied_Date below, with its own accessors; writing one leaves the
	 * other unchanged.
	 */
	private String Modified_Date;

	private String User;
	private String CouponNum;
	private String ConditionItems;
	/**
	 * Independent of Modified_Date above, so code that sets one and reads the other gets null
	 * back.
	 */
	private String Modfied_Date;
	/**
	 * CouponsRecordNumAll and CouponsRecordNumUser are independent text fields; nothing here keeps
	 * them consistent with each other, with ReceiveNum or with CouponNum.
	 */
	private String CouponsRecordNumAll;

	private String CouponsRecordNumUser;
	
	public String getBreakItems() {
		return BreakItems;
	}
	public void setBreakItems(String breakItems) {
		BreakItems = breakItems;
	}
	public String getConditionItems() {
		return ConditionItems;
	}
	public void setConditionItems(String conditionItems) {
		ConditionItems = conditionItems;
	}

	
    /**
     * Second getter for BreakItems, returning exactly what getBreakItems returns.
     */
    public String getBreakItem() {
		return BreakItems;
	}
	/**
	 * Writes the same BreakItems field as setBreakItems, so whichever of the two setters runs last
	 * decides the value both getters return.
	 */
	public void setBreakItem(String breakItem) {
		BreakItems = breakItem;
	}
	public String getModfied_Date() {
		return Modfied_Date;
	}
	public void setModfied_Date(String modfied_Date) {
		Modfied_Date = modfied_Date;
	}
	public String getCouponNum() {
		return CouponNum;
	}
	public void setCouponNum(String couponNum) {
		CouponNum = couponNum;
	}
	public String getUser() {
		return User;
	}
	public void setUser(String user) {
		User = user;
	}
	public String getModified_Date() {
		return Modified_Date;
	}
	public void setModified_Date(String modified_Date) {
		Modified_Date = modified_Date;
	}
	public String getDifferDay() {
		return differDay;
	}
	public void setDifferDay(String differDay) {
		this.differDay = differDay;
	}
	public String getBusinessCode() {
		return BusinessCode;
	}
	public void setBusinessCode(String businessCode) {
		BusinessCode = businessCode;
	}
	public String getBusinessName() {
		return BusinessName;
	}
	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}
	public String getTelePhone() {
		return TelePhone;
	}
	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getBusinessLink() {
		return BusinessLink;
	}
	public void setBusinessLink(String businessLink) {
		BusinessLink = businessLink;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	public String getCouponMID() {
		return CouponMID;
	}
	public void setCouponMID(String couponMID) {
		CouponMID = couponMID;
	}
	public String getCouponName() {
		return CouponName;
	}
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	public String getCouponType() {
		return CouponType;
	}
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}
	public String getCouponTypeName() {
		return CouponTypeName;
	}
	public void setCouponTypeName(String couponTypeName) {
		CouponTypeName = couponTypeName;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getReceiveNum() {
		return ReceiveNum;
	}
	public void setReceiveNum(String receiveNum) {
		ReceiveNum = receiveNum;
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
	public String getCouponsRecordNumAll() {
		return CouponsRecordNumAll;
	}
	public void setCouponsRecordNumAll(String couponsRecordNumAll) {
		CouponsRecordNumAll = couponsRecordNumAll;
	}
	public String getCouponsRecordNumUser() {
		return CouponsRecordNumUser;
	}
	public void setCouponsRecordNumUser(String couponsRecordNumUser) {
		CouponsRecordNumUser = couponsRecordNumUser;
	}
	
	
	

}
