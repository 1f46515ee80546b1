/*
 * Read-only repair order for the older order list: a numeric ID plus text fields for date, status,
 * phone, handler, diagnosis and cost.
 */
package com.melvano.wyEhome.entity;

/**
 * 报修单（旧的订单列表用）
 */
public class MyOrder {
    private int ID;
    private String Date;
    /**
     * O_STATUS holds the status code and O_STATUSName its display text; the two arrive separately
     * and nothing here checks them against each other.
     */
    private String O_STATUS;
    private String O_STATUSName;
    private String TELEPHONE;
    private String ProcessingBy;
    private String PrimaryDiagnosis;
    private String MaintenanceMoney;

    public int getID() {
        return ID;
    }

    public String getDate() {
        return Date;
    }

    public String getO_STATUS() {
        return O_STATUS;
    }

    public String getO_STATUSName() {
        return O_STATUSName;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public String getProcessingBy() {
        return ProcessingBy;
    }

    public String getPrimaryDiagnosis() {
        return PrimaryDiagnosis;
    }

    public String getMaintenanceMoney() {
        return MaintenanceMoney;
    }
}
