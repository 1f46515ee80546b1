/*
 * Lists service and feature keys, each paired with a string that `getType` and `toString` both
 * return. Most strings equal the constant's name, but OTHER maps to "Other" and MallService to
 * "018". Matching a server value must therefore compare against `getType`, not `name()`.
 */
package com.melvano.wyEhome.ui.main.home;

public enum AuthorityInfoType {
    TemplateA("TemplateA"),
    OrderMeal("OrderMeal"),//餐饮订餐
    Taxi("Taxi"),//出租车
    Washing("Washing"),//代洗服务
    PropertyFEE("PropertyFEE"),//物管费
    WaterFEE("WaterFEE"),//水费
    ElectricityFEE("ElectricityFEE"),//电费
    ParkingFEE("ParkingFEE"),//停车费
    RepairDisable("RepairDisable"),//维修管理
    NoticeDisable("NoticeDisable"),//通知管理
    SynopsisDisable("SynopsisDisable"),
    PropertDisable("PropertDisable"),//物管费
    LifetipsDisable("LifetipsDisable"),//生活手册
    ServiceDisable("ServiceDisable"),
    ActivityDisable("ActivityDisable"),//活动
    FavourableDisable("FavourableDisable"),//优惠活动
    RoundBussiness("RoundBussiness"),//周边商家
    AllService("AllService"),//全部服务
    PayFee("PayFee"),
    Complaint("Complaint"),//投诉建议
    FreshThrough("FreshThrough"),//果蔬直通
    HousEelectricalClean("HousEelectricalClean"),//家电清洗
    HousEelectricalRepair("HousEelectricalRepair"),//家电维修
    MobilePhoneRepair("MobilePhoneRepair"),//手机上门维修
    LunchOrDinner("LunchOrDinner"),//中餐晚餐
    ThroughoutTheHouse("ThroughoutTheHouse"),//家政
    SpellGroup("SpellGroup"),//团购
    OTHER("Other"),
    FoodDistribution("FoodDistribution"),//美食配送
    /**
     * Its string value is "018", not its name.
     */
    MallService("018"),//商超服务
    SendWaterService("SendWaterService");//送水服务

    private String type;

    AuthorityInfoType(String auth) {
        this.type = auth;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }

}
