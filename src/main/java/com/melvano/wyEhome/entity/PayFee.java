/*
 * Holds one fee record: two dates, a debit type code and its name, a note, an id and two amounts.
 * The id and amounts are primitives that read 0 until set, the text fields read null, and every
 * method only stores or returns its field.
 */
package com.melvano.wyEhome.entity;

public class PayFee {
    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getModfied_Date() {
        return Modfied_Date;
    }

    public void setModfied_Date(String modfied_Date) {
        Modfied_Date = modfied_Date;
    }

    /**
     * The spelling Modfied_Date is kept as it stands in the field and in both accessor names.
     */
    private String Modfied_Date;

    public String getDEBITTYPEName() {
        return DEBITTYPEName;
    }

    public void setDEBITTYPEName(String DEBITTYPEName) {
        this.DEBITTYPEName = DEBITTYPEName;
    }

    private String DEBITTYPEName;
    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    private String NOTE;

    public String getDEBITTYPE() {
        return DEBITTYPE;
    }

    public void setDEBITTYPE(String DEBITTYPE) {
        this.DEBITTYPE = DEBITTYPE;
    }

    /**
     * The code and its display name are stored separately, and nothing here maps one to the other.
     */
    private String DEBITTYPE;
    private int ID;
    /**
     * Both amounts are floats that read 0.0 until set. Nothing here multiplies UnitPrice by a
     * quantity or checks it against PaymentAmount.
     */
    private float PaymentAmount;
    private float UnitPrice;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public float getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(float PaymentAmount) {
        this.PaymentAmount = PaymentAmount;
    }

    public float getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(float UnitPrice) {
        this.UnitPrice = UnitPrice;
    }
}
