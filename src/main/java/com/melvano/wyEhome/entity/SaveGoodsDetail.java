/*
 * Write-only line item for an order being submitted: it has setters and no getters, so its fields
 * leave the object only through reflection, such as Gson serialization.
 */
package com.melvano.wyEhome.entity;

/**
 * 提交订单时的一行商品
 */
public class SaveGoodsDetail {
    private String CGRT_ID;
    private int GoodID;
    private String GoodName;
    /**
     * The quantity is text while the unit price is a float, so a total needs the quantity parsed
     * first.
     */
    private String GoodNum;
    private String GoodType;
    private float GoodUnitPrice;

    public void setCGRT_ID(String value) {
        CGRT_ID = value;
    }

    public void setGoodID(int value) {
        GoodID = value;
    }

    public void setGoodName(String value) {
        GoodName = value;
    }

    public void setGoodNum(String value) {
        GoodNum = value;
    }

    public void setGoodType(String value) {
        GoodType = value;
    }

    public void setGoodUnitPrice(float value) {
        GoodUnitPrice = value;
    }
}
