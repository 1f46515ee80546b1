/*
 * Holds one service kind: its id, name, shop ids, images and an order count. getBUSINESS_Type and
 * getCODE_NAME read the same two fields as getServiceID and getServiceName.
 */
package com.melvano.wyEhome.entity;

public class OrderKind {
    public String getServiceID() {
        return ServiceID;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceID(String ServiceID) {
        this.ServiceID = ServiceID;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    private String ServiceID;
    private String ServiceName;
    private String ShopIDs;
    private String Images;
    /**
     * This class has no setter for Num, so it reads 0 unless the field is written by means other
     * than these methods.
     */
    private int Num;

    public String getShopIDs() {
        return ShopIDs;
    }

    public void setShopIDs(String ShopIDs) {
        this.ShopIDs = ShopIDs;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    /** 业务编号，即 ServiceID */
    public String getBUSINESS_Type() {
        return ServiceID;
    }

    /** 业务名称，即 ServiceName */
    public String getCODE_NAME() {
        return ServiceName;
    }

    /** 这种业务的订单数 */
    public int getNum() {
        return Num;
    }
}
