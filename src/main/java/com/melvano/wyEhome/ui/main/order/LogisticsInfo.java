/*
 * A read-only holder for an order's courier name, tracking number, phone, status and image.
 */
package com.melvano.wyEhome.ui.main.order;

/**
 * 订单的物流：快递公司、单号、电话、状态和图片
 */
public class LogisticsInfo {
    private String Name;
    private String Number;
    private String Mobile;
    private String Status;
    /**
     * Images is held as one String, not a list.
     */
    private String Images;

    public String getName() {
        return Name;
    }

    public String getNumber() {
        return Number;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStatus() {
        return Status;
    }

    public String getImages() {
        return Images;
    }
}
