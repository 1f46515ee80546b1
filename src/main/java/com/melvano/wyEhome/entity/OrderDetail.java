/*
 * Holds one order's detail as three lists of nested records: progress entries (OrderSchedule),
 * line items (GoodSimple) and main order rows (OrderContent). Every member is a getter or setter
 * that only stores or returns a field, with no checks, parsing or derived values, so these classes
 * enforce no rules of their own. Lists and strings read null until set. The setters keep the exact
 * list reference they are given, so later changes made through that reference show up here.
 * Amounts are held in mixed types, some String and some float, so callers parse them before doing
 * arithmetic.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * Outer holder for the three lists. Nothing here checks that the lists agree with each other, for
 * example that the line items belong to the order in dtOrderMain.
 */
public class OrderDetail {
    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public List<OrderSchedule> getDtProcessing() {
        return dtProcessing;
    }

    /**
     * Stores the given reference unchanged. Passing null is accepted, and the getter then returns
     * null.
     */
    public void setDtProcessing(List<OrderSchedule> dtProcessing) {
        this.dtProcessing = dtProcessing;
    }

    /**
     * Progress entries for the order. The list keeps the order it was set with, and nothing here
     * sorts it by Created_Date.
     */
    private List<OrderSchedule> dtProcessing;
    /**
     * Line items of the order. This field is null until setDtOrderDetail is called.
     */
    private List<GoodSimple> dtOrderDetail;
    /**
     * Main order rows, held as a list even though each OrderContent carries its own OrderID and
     * ID.
     */
    private List<OrderContent> dtOrderMain;

    public List<GoodSimple> getDtOrderDetail() {
        return dtOrderDetail;
    }

    public void setDtOrderDetail(List<GoodSimple> dtOrderDetail) {
        this.dtOrderDetail = dtOrderDetail;
    }

    public List<OrderContent> getDtOrderMain() {
        return dtOrderMain;
    }

    public void setDtOrderMain(List<OrderContent> dtOrderMain) {
        this.dtOrderMain = dtOrderMain;
    }

    /**
     * Flat record of one order's main data: addresses, amounts, delivery choice, dining-car
     * details, phone, status flags and ids. Every amount except ShouldMoney is a String, so it
     * must be parsed before any arithmetic.
     */
    public static class OrderContent {
        private String SubmitShowsTitle;
        private String Business_TypeID;
        private String Rptfu_Money;
        private String AddressCom;
        private String AddressDetail;
        private String ADDRESS;
        private String DiningCarAddressDetail;
        private String OrderMoney;
        private String DeliveryMoney;
        private String DeliveryTypeName;
        private String DeliveryTypeID;

        public String getDescript() {
            return Descript;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment writes the
         * field. Setters whose parameter has the field's exact name, such as setID, must write
         * this. instead, or the parameter would just be assigned to itself.
         */
        public void setDescript(String descript) {
            Descript = descript;
        }

        private String Descript;

        public String getUseDiningCarStatus() {
            return UseDiningCarStatus;
        }

        public void setUseDiningCarStatus(String useDiningCarStatus) {
            UseDiningCarStatus = useDiningCarStatus;
        }

        private String UseDiningCarStatus;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        private String Type;
        private String DiningCarName;

        public String getDiningCarName() {
            return DiningCarName;
        }

        public void setDiningCarName(String diningCarName) {
            DiningCarName = diningCarName;
        }

        /**
         * Held as text rather than a boolean, so a caller must compare its value as a string
         * instead of branching on it directly. It reads null until set.
         */
        private String IsCanCancel;

        public String getIsCanCancel() {
            return IsCanCancel;
        }

        public void setIsCanCancel(String isCanCancel) {
            IsCanCancel = isCanCancel;
        }

        public String getIsCanRefund() {
            return IsCanRefund;
        }

        public void setIsCanRefund(String isCanRefund) {
            IsCanRefund = isCanRefund;
        }

        /**
         * Held as text like IsCanCancel, with the same null-until-set behaviour.
         */
        private String IsCanRefund;

        public String getFreshDeliveryTime() {
            return FreshDeliveryTime;
        }

        public void setFreshDeliveryTime(String freshDeliveryTime) {
            FreshDeliveryTime = freshDeliveryTime;
        }

        /**
         * Times and dates in this record are kept as plain strings, and nothing here parses or
         * compares them.
         */
        private String FreshDeliveryTime;

        public String getSubscribeDate() {
            return SubscribeDate;
        }

        public void setSubscribeDate(String subscribeDate) {
            SubscribeDate = subscribeDate;
        }

        private String SubscribeDate;

        public float getShouldMoney() {
            return ShouldMoney;
        }

        public void setShouldMoney(float shouldMoney) {
            ShouldMoney = shouldMoney;
        }

        /**
         * A float keeps about seven significant digits. For example, 123456.78f is stored as
         * 123456.78125, so large sums can drift in the last digits when they are shown or
         * compared.
         */
        private float ShouldMoney;

        public long getOrderID() {
            return OrderID;
        }

        public void setOrderID(long orderID) {
            OrderID = orderID;
        }

        public long getID() {
            return ID;
        }

        /**
         * The parameter shadows the field, so the this. prefix is what makes the assignment reach
         * the field.
         */
        public void setID(long ID) {
            this.ID = ID;
        }

        public String getTELEPHONE() {
            return TELEPHONE;
        }

        public void setTELEPHONE(String TELEPHONE) {
            this.TELEPHONE = TELEPHONE;
        }

        /**
         * Both ids are primitive longs that start at 0, so an id that was never set cannot be told
         * apart from an id whose value is 0.
         */
        private long OrderID;
        private long ID;
        private String TELEPHONE;

        public String getSubmitShowsTitle() {
            return SubmitShowsTitle;
        }

        public void setSubmitShowsTitle(String SubmitShowsTitle) {
            this.SubmitShowsTitle = SubmitShowsTitle;
        }

        public String getBusiness_TypeID() {
            return Business_TypeID;
        }

        public void setBusiness_TypeID(String Business_TypeID) {
            this.Business_TypeID = Business_TypeID;
        }

        public String getRptfu_Money() {
            return Rptfu_Money;
        }

        public void setRptfu_Money(String Rptfu_Money) {
            this.Rptfu_Money = Rptfu_Money;
        }

        public String getAddressCom() {
            return AddressCom;
        }

        public void setAddressCom(String AddressCom) {
            this.AddressCom = AddressCom;
        }

        public String getAddressDetail() {
            return AddressDetail;
        }

        public void setAddressDetail(String AddressDetail) {
            this.AddressDetail = AddressDetail;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getDiningCarAddressDetail() {
            return DiningCarAddressDetail;
        }

        public void setDiningCarAddressDetail(String DiningCarAddressDetail) {
            this.DiningCarAddressDetail = DiningCarAddressDetail;
        }

        public String getOrderMoney() {
            return OrderMoney;
        }

        public void setOrderMoney(String OrderMoney) {
            this.OrderMoney = OrderMoney;
        }

        public String getDeliveryMoney() {
            return DeliveryMoney;
        }

        public void setDeliveryMoney(String DeliveryMoney) {
            this.DeliveryMoney = DeliveryMoney;
        }

        public String getDeliveryTypeName() {
            return DeliveryTypeName;
        }

        public void setDeliveryTypeName(String DeliveryTypeName) {
            this.DeliveryTypeName = DeliveryTypeName;
        }

        public String getDeliveryTypeID() {
            return DeliveryTypeID;
        }

        public void setDeliveryTypeID(String DeliveryTypeID) {
            this.DeliveryTypeID = DeliveryTypeID;
        }
    }

    /**
     * One line item of the order. The count is an int, GoodMoney is text and GoodsOldPrice is a
     * float, so comparing the two prices needs GoodMoney parsed first.
     */
    public static class GoodSimple {

        private String FPMDetail;
        /**
         * A primitive long that reads 0 until set.
         */
        private long G_ID;
        private String GoodsName;
        /**
         * Quantity as an int that starts at 0. No check here stops it from being set negative.
         */
        private int Number;
        private String GoodMoney;
        private String GoodType;

        public String getGoodsDescribe() {
            return GoodsDescribe;
        }

        public void setGoodsDescribe(String goodsDescribe) {
            GoodsDescribe = goodsDescribe;
        }

        private String GoodsDescribe;

        public float getGoodsOldPrice() {
            return GoodsOldPrice;
        }

        public void setGoodsOldPrice(float goodsOldPrice) {
            GoodsOldPrice = goodsOldPrice;
        }

        private float GoodsOldPrice;


        public String getGoodsPicUrl() {
            return GoodsPicUrl;
        }

        public void setGoodsPicUrl(String goodsPicUrl) {
            GoodsPicUrl = goodsPicUrl;
        }

        private String GoodsPicUrl;

        public int getHaveCGRCeilingAll() {
            return HaveCGRCeilingAll;
        }

        public void setHaveCGRCeilingAll(int haveCGRCeilingAll) {
            HaveCGRCeilingAll = haveCGRCeilingAll;
        }

        private int HaveCGRCeilingAll;

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getTimeSpan() {
            return TimeSpan;
        }

        public void setTimeSpan(String timeSpan) {
            TimeSpan = timeSpan;
        }

        /**
         * EndTime and TimeSpan are stored as strings, and nothing here relates one to the other.
         */
        private String EndTime;
        private String TimeSpan;

        public long getG_ID() {
            return G_ID;
        }

        public void setG_ID(long G_ID) {
            this.G_ID = G_ID;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public String getGoodMoney() {
            return GoodMoney;
        }

        public void setGoodMoney(String GoodMoney) {
            this.GoodMoney = GoodMoney;
        }

        public String getGoodType() {
            return GoodType;
        }

        public void setGoodType(String GoodType) {
            this.GoodType = GoodType;
        }

        public String getFPMDetail() {
            return FPMDetail;
        }

        public void setFPMDetail(String FPMDetail) {
            this.FPMDetail = FPMDetail;
        }
    }

    /**
     * One progress entry. The status code and the status name are separate strings, and nothing
     * here checks that they match.
     */
    public static class OrderSchedule {
        private String OrderStatusName;

        public String getOrderStatusName() {
            return OrderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            OrderStatusName = orderStatusName;
        }

        private String Created_Date;
        private String OrderStatus;

        public String getCreated_Date() {
            return Created_Date;
        }

        public void setCreated_Date(String Created_Date) {
            this.Created_Date = Created_Date;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String OrderStatus) {
            this.OrderStatus = OrderStatus;
        }
    }
}
