/*
 * Holds a payment request and its result, and can be passed through an Android Parcel. Only four
 * fields cross the Parcel: ResultMsg, OutTradeNo, TLPayModel and ListPayType. writeToParcel writes
 * them and the constructor reads them back in the same order, so every other field comes back as
 * null, 0 or false. The only constructor takes a Parcel, so instances come from CREATOR or from
 * code that passes a Parcel.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayOrder implements Parcelable {
    private String PaymentAmount;
    private String PayDescribe;
    private String PATYNOTICEID;
    private String Phone;
    private int RowID;
    private String PayType;
    private String UnitPrice;
    private String ResultMsg;

    public List<String> getListPayType() {
        return ListPayType;
    }

    public void setListPayType(List<String> listPayType) {
        ListPayType = listPayType;
    }

    private List<String> ListPayType;

    public TLPayModel getTLPayModel() {
        return TLPayModel;
    }

    public void setTLPayModel(TLPayModel TLPayModel) {
        this.TLPayModel = TLPayModel;
    }

    /**
     * The field shares its type's name. The setter needs this. to reach the field, and in
     * TLPayModel.class the name is read as the type.
     */
    private TLPayModel TLPayModel;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    private String UID;

    public int getRowID() {
        return RowID;
    }

    public void setRowID(int rowID) {
        RowID = rowID;
    }

    public String getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public String getPayDescribe() {
        return PayDescribe;
    }

    public void setPayDescribe(String payDescribe) {
        PayDescribe = payDescribe;
    }

    public String getPATYNOTICEID() {
        return PATYNOTICEID;
    }

    public void setPATYNOTICEID(String PATYNOTICEID) {
        this.PATYNOTICEID = PATYNOTICEID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        ResultMsg = resultMsg;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    private String OutTradeNo;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    private String Type;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * Not written to the Parcel, so it reads false on any copy rebuilt through CREATOR.
     */
    private boolean IsSuccess;

    /**
     * The reads must follow writeToParcel's order exactly. A field added on one side but not the
     * other, or added in a different position, makes every later read take the wrong bytes.
     */
    public PayOrder(Parcel in) {
        ResultMsg = in.readString();
        OutTradeNo = in.readString();
        // writeParcelable only accepts a Parcelable, so TLPayModel's type must implement
        // Parcelable. Its class loader is passed so the nested object's class can be found while
        // it is rebuilt.
        TLPayModel = in.readParcelable(TLPayModel.class.getClassLoader());
        // The field has no initializer and nothing before this line sets it, so the list is
        // created here. readStringList fills a list it is given rather than returning a new one.
        if(ListPayType == null){
            ListPayType = new ArrayList<>();
        }
        in.readStringList(ListPayType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ResultMsg);
        dest.writeString(OutTradeNo);
        // The caller's flags are passed on so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(TLPayModel,flags);
        dest.writeStringList(ListPayType);
    }

    /**
     * Android locates this public static field named CREATOR to unparcel the class.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array filled
     * with nulls.
     */
    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel in) {
            return new PayOrder(in);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };

}
