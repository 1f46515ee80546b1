/*
 * Carries one red packet's display text and selection rules, and lets it pass between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Both lists must change together, or every later field is read from
 * the wrong slot.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacket implements Parcelable {
    /**
     * With the default Gson used in RegisterPacketActivity, these field names are the JSON keys
     * that get matched. Renaming a field stops it from being filled from server JSON.
     */
    private String Rptfu_Money, Rptm_ID, BusinessType, ShowTile, ShowAlter, ShowGoodsValidity, ShowConditions, Rptm_ValidityDate,
            Rptm_Exclusive_BusinessID, Rpt_Type, Rpt_TypeName, Rptm_Name,Type,Descript,UseDiningCarStatus, LevelOne_Num,ShowGoodsValidityMall;
    /**
     * PacketListAdapter treats an Rptm_Exclusive_GoodsID of 0 as no goods restriction.
     */
    private int Rptfu_ID, Rptm_Exclusive_GoodsID, NUM;
    /**
     * In use mode, PacketListAdapter allows selection only when this value is not greater than its
     * conditionsMoney.
     */
    private float Rpt_Conditions_Money;

    public String getShowGoodsValidityMall() {
        return ShowGoodsValidityMall;
    }

    public void setShowGoodsValidityMall(String showGoodsValidityMall) {
        ShowGoodsValidityMall = showGoodsValidityMall;
    }

    /**
     * Android finds this factory by the field name CREATOR when it rebuilds packets from a Parcel;
     * newArray serves typed arrays.
     */
    public static final Creator<RedPacket> CREATOR = new Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel in) {
            return new RedPacket(in);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };

    /**
     * Each read must match the type and position of its write. For example, Rptfu_ID is an int in
     * second place in both methods, and reading a string there would shift every field after it.
     */
    protected RedPacket(Parcel in) {
        Rptfu_Money = in.readString();
        Rptfu_ID = in.readInt();
        Rptm_ID = in.readString();
        BusinessType = in.readString();
        ShowTile = in.readString();
        ShowAlter = in.readString();
        ShowGoodsValidity = in.readString();
        Rptm_ValidityDate=in.readString();
        ShowConditions=in.readString();
        Rptm_Exclusive_BusinessID =in.readString();
        Rptm_Exclusive_GoodsID=in.readInt();
        Rpt_Type=in.readString();
        Rpt_TypeName  =in.readString();
        Rpt_Conditions_Money=in.readFloat();
        Rptm_Name=in.readString();
        NUM=in.readInt();
        Type=in.readString();
        Descript=in.readString();
        UseDiningCarStatus=in.readString();
        LevelOne_Num =in.readString();
        ShowGoodsValidityMall=in.readString();
    }

    /**
     * A new field must be appended here and in the Parcel constructor at the same position, as
     * ShowGoodsValidityMall is last in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Rptfu_Money);
        dest.writeInt(Rptfu_ID);
        dest.writeString(Rptm_ID);
        dest.writeString(BusinessType);
        dest.writeString(ShowTile);
        dest.writeString(ShowAlter);
        dest.writeString(ShowGoodsValidity);
        dest.writeString(Rptm_ValidityDate);
        dest.writeString(ShowConditions);
        dest.writeString(Rptm_Exclusive_BusinessID);
        dest.writeInt(Rptm_Exclusive_GoodsID);
        dest.writeString(Rpt_Type);
        dest.writeString(Rpt_TypeName );
        dest.writeFloat(Rpt_Conditions_Money);
        dest.writeString(Rptm_Name);
        dest.writeInt(NUM);
        dest.writeString(Type);
        dest.writeString(Descript);
        dest.writeString(UseDiningCarStatus);
        dest.writeString(LevelOne_Num);
        dest.writeString(ShowGoodsValidityMall);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Type, Descript and UseDiningCarStatus are passed to OpenBusinessUtil.open when a row's used
     * label is tapped.
     */
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }

    public String getDescript() {
        return Descript;
    }
    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getUseDiningCarStatus() {
        return UseDiningCarStatus;
    }
    public void setUseDiningCarStatus(String useDiningCarStatus) {
        UseDiningCarStatus = useDiningCarStatus;
    }
    /**
     * Stored as text; PacketListAdapter shows it as the amount.
     */
    public String getRptfu_Money() {
        return Rptfu_Money;
    }

    public void setRptfu_Money(String rptfu_Money) {
        Rptfu_Money = rptfu_Money;
    }

    public int getRptfu_ID() {
        return Rptfu_ID;
    }

    public void setRptfu_ID(int rptfu_ID) {
        Rptfu_ID = rptfu_ID;
    }

    public String getRptm_ID() {
        return Rptm_ID;
    }

    public void setRptm_ID(String rptm_ID) {
        Rptm_ID = rptm_ID;
    }

    /**
     * PacketListAdapter uses this code to pick row colours and, for "018", the alternate validity
     * text.
     */
    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getShowTile() {
        return ShowTile;
    }

    public void setShowTile(String showTile) {
        ShowTile = showTile;
    }

    public String getShowAlter() {
        return ShowAlter;
    }

    public void setShowAlter(String showAlter) {
        ShowAlter = showAlter;
    }

    public String getShowGoodsValidity() {
        return ShowGoodsValidity;
    }

    public void setShowGoodsValidity(String showGoodsValidity) {
        ShowGoodsValidity = showGoodsValidity;
    }

    public String getRptm_ValidityDate() {
        return Rptm_ValidityDate;
    }
    public void setRptm_ValidityDate(String rptm_ValidityDate) {
        Rptm_ValidityDate = rptm_ValidityDate;
    }

    /**
     * When this is null or empty, PacketListAdapter shows Rpt_TypeName instead.
     */
    public String getShowConditions() {
        return ShowConditions;
    }
    public void setShowConditions(String showConditions) {
        ShowConditions = showConditions;
    }

    public String getRptm_Exclusive_BusinessID() {
        return Rptm_Exclusive_BusinessID;
    }
    public void setRptm_Exclusive_BusinessID(String rptm_Exclusive_BusinessID) {
        Rptm_Exclusive_BusinessID = rptm_Exclusive_BusinessID;
    }

    public int getRptm_Exclusive_GoodsID() {
        return Rptm_Exclusive_GoodsID;
    }
    public void setRptm_Exclusive_GoodsID(int rptm_Exclusive_GoodsID) {
        Rptm_Exclusive_GoodsID = rptm_Exclusive_GoodsID;
    }

    public String getRpt_Type() {
        return Rpt_Type;
    }
    public void setRpt_Type(String rpt_Type) {
        Rpt_Type = rpt_Type;
    }

    public String getRpt_TypeName() {
        return Rpt_TypeName;
    }
    public void setRpt_TypeName(String rpt_TypeName) {
        Rpt_TypeName = rpt_TypeName;
    }

    public float getRpt_Conditions_Money() {
        return Rpt_Conditions_Money;
    }
    public void setRpt_Conditions_Money(float rpt_Conditions_Money) {
        Rpt_Conditions_Money = rpt_Conditions_Money;
    }

    public String getRptm_Name() {
        return Rptm_Name;
    }
    public void setRptm_Name(String rptm_Name) {
        Rptm_Name = rptm_Name;
    }

    public int getNUM() {
        return NUM;
    }
    public void setNUM(int NUM) {
        this.NUM = NUM;
    }

    public String getLevelOne_Num() {
        return LevelOne_Num;
    }
    public void setLevelOne_Num(String levelOne_Num) {
        LevelOne_Num = levelOne_Num;
    }
}
