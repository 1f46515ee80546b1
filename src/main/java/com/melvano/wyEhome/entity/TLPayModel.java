/*
 * Carries the server-supplied payment order fields, from merchant id to signature, across
 * components as a Parcelable; nothing here reads or changes them.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通联支付的下单参数，由服务器给出，原样交给支付助手
 */
public class TLPayModel implements Parcelable {
    private String merchantId;
    private String orderNo;
    private String orderAmount;
    private String orderDatetime;
    private String productName;
    private String receiveUrl;
    private String signMsg;

    /**
     * The only constructor reads from a Parcel, so instances come from CREATOR or a subclass. The
     * read order must match writeToParcel field for field, or values land in the wrong fields.
     */
    protected TLPayModel(Parcel in) {
        merchantId = in.readString();
        orderNo = in.readString();
        orderAmount = in.readString();
        orderDatetime = in.readString();
        productName = in.readString();
        receiveUrl = in.readString();
        signMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(orderNo);
        dest.writeString(orderAmount);
        dest.writeString(orderDatetime);
        dest.writeString(productName);
        dest.writeString(receiveUrl);
        dest.writeString(signMsg);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<TLPayModel> CREATOR = new Creator<TLPayModel>() {
        @Override
        public TLPayModel createFromParcel(Parcel in) {
            return new TLPayModel(in);
        }

        @Override
        public TLPayModel[] newArray(int size) {
            return new TLPayModel[size];
        }
    };
}
