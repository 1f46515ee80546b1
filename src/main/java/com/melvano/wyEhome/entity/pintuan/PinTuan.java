/*
 * Describes one group-buy offer or order line: ids, goods text and prices, start and end times,
 * participant counts and ceilings, status text and money fields. Mall extends it. Every accessor
 * passes its field straight through, with no validation, except getTimeSpan, which returns the
 * stored value multiplied by 1000. Pairs of related fields, such as EndTime and mEndTime, are
 * stored independently.
 */
package com.melvano.wyEhome.entity.pintuan;

public class PinTuan {

    /**
     * ID, CGRID and G_ID are three separate long ids. Nothing here links them, and each stays 0
     * until it is set.
     */
    private long ID;
    private long CGRID ;
    private long G_ID;
    private int Num;
    //商品名
    private String GoodsName;
    private String GoodsPicUrl;
    private String GoodsIntroduce;
    //商品原价
    private float GoodsOldPrice;
    //拼团价格
    private float UnitPrice;
    //拼团价格
    private float UnitPriceNow;
    /**
     * EndTime is text and mEndTime below is a long. Neither is derived from the other, so updating
     * one leaves the other unchanged.
     */
    private String EndTime;
    /**
     * CGRCeiling is text and CGRCeilingNum is an int. They are set separately, and nothing checks
     * that they agree.
     */
    private String CGRCeiling;
    private String BeginTime;
    /**
     * ArriveForNumber and ArriveForNumberNow are separate ints. No code here compares them or
     * stops the second from passing the first.
     */
    private int ArriveForNumber;
    private int ArriveForNumberNow;
    private int CGRCeilingNum;
    private int HaveCGRCeiling;
    private int HaveCGRCeilingAll;
    /**
     * Holds whatever the setter receives, unscaled. A serializer that reads fields directly, as
     * Gson does, writes this raw value rather than the getter's scaled one.
     */
    private long TimeSpan;
    private String Status;
    private String StatusName;
    /**
     * Number and Num are distinct int fields, each with its own accessors.
     */
    private int Number;
    private float OrderMoney;
    /**
     * Text, while OrderMoney is a float, so a total of the two must parse this value first and
     * handle null.
     */
    private String DeliveryMoney;
    private long mEndTime;
    private String G_BUSINESS_ID;
    private String IsCanHide;

    /**
     * Returns the raw text. Callers compare strings here, not booleans.
     */
    public String getIsCanHide() {
        return IsCanHide;
    }

    public void setIsCanHide(String isCanHide) {
        IsCanHide = isCanHide;
    }

    public String getG_BUSINESS_ID() {
        return G_BUSINESS_ID;
    }

    public void setG_BUSINESS_ID(String g_BUSINESS_ID) {
        G_BUSINESS_ID = g_BUSINESS_ID;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getDeliveryMoney() {
        return DeliveryMoney;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        DeliveryMoney = deliveryMoney;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public float getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(float orderMoney) {
        OrderMoney = orderMoney;
    }

    public long getCGRID() {
        return CGRID;
    }

    public void setCGRID(long CGRID) {
        this.CGRID = CGRID;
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

    public String getGoodsIntroduce() {
        return GoodsIntroduce;
    }

    public void setGoodsIntroduce(String goodsIntroduce) {
        GoodsIntroduce = goodsIntroduce;
    }

    public float getGoodsOldPrice() {
        return GoodsOldPrice;
    }

    public void setGoodsOldPrice(float goodsOldPrice) {
        GoodsOldPrice = goodsOldPrice;
    }

    public float getUnitPriceNow() {
        return UnitPriceNow;
    }

    public void setUnitPriceNow(float unitPriceNow) {
        UnitPriceNow = unitPriceNow;
    }

    public String getCGRCeiling() {
        return CGRCeiling;
    }

    public void setCGRCeiling(String CGRCeiling) {
        this.CGRCeiling = CGRCeiling;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public int getCGRCeilingNum() {
        return CGRCeilingNum;
    }

    public void setCGRCeilingNum(int CGRCeilingNum) {
        this.CGRCeilingNum = CGRCeilingNum;
    }

    public int getHaveCGRCeiling() {
        return HaveCGRCeiling;
    }

    public void setHaveCGRCeiling(int haveCGRCeiling) {
        HaveCGRCeiling = haveCGRCeiling;
    }

    public int getHaveCGRCeilingAll() {
        return HaveCGRCeilingAll;
    }

    public void setHaveCGRCeilingAll(int haveCGRCeilingAll) {
        HaveCGRCeilingAll = haveCGRCeilingAll;
    }

    public int getArriveForNumber() {
        return ArriveForNumber;
    }

    public void setArriveForNumber(int arriveForNumber) {
        ArriveForNumber = arriveForNumber;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        UnitPrice = unitPrice;
    }

    public int getArriveForNumberNow() {
        return ArriveForNumberNow;
    }

    public void setArriveForNumberNow(int arriveForNumberNow) {
        ArriveForNumberNow = arriveForNumberNow;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the stored value times 1000. For example, after setTimeSpan(90) this returns 90000.
     * Feeding that result back into setTimeSpan stores 90000, and the next read gives 90000000, so
     * copy the value through its stored unit. A stored value above Long.MAX_VALUE / 1000 overflows
     * and returns a wrong, possibly negative, number.
     */
    public long getTimeSpan() {
        return TimeSpan*1000;
    }

    /**
     * Stores the argument as given, with no scaling. Only the getter multiplies by 1000.
     */
    public void setTimeSpan(long  timeSpan) {
        TimeSpan = timeSpan;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getGoodsPicUrl() {
        return GoodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        GoodsPicUrl = goodsPicUrl;
    }
}
