/*
 * Holds a result with a success flag and messages, assorted status and display strings, three
 * lists of ID/name choices and a list of goods data, and carries it between Android components as
 * a Parcelable. The Parcel constructor reads back what writeToParcel writes in one fixed order,
 * which differs from the declaration order, so the two must change together. Booleans cross the
 * Parcel as single bytes, and the choice lists cross as typed lists of the nested DeliveryType,
 * DeliveryTime and GettingTime classes. The goods list, whose classes are not Parcelable, crosses
 * as one JSON string that Gson writes and parses. The only constructor takes a Parcel.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoodsResult implements Parcelable {

    private String Dtbegin;
    private String DtEnd;
    private String ListShowsTitle;
    private String SubmitShowsTitle;
    private String DiningCarID;
    private String MinConsumption;
    private String DeliveryMoney;
    /**
     * Its element classes are not Parcelable, so writeTypedList cannot take this list; it crosses
     * the Parcel as JSON text instead.
     */
    private List<GoodsData> ListItem;
    private String FoodWarehouseStatus;
    private String Message;
    private String ResultMsg;
    private String UseRedPackgetStatus;
    private String CommonAddressStatus;
    private boolean IsCanSaveOrder;
    /**
     * Each of these three lists holds one of the nested Parcelable ID/name classes below and is
     * parcelled as a typed list.
     */
    private ArrayList<DeliveryType> ListDeliveryType;
    private ArrayList<DeliveryTime> ListDeliveryTime;
    private ArrayList<GettingTime> ListGetTheTime;
    private boolean Result;
    private String AppointmentNextDayStatus;
    private String AppointmentStatus;

    /**
     * Reads in writeToParcel's order, not declaration order: seven strings from Dtbegin to
     * DeliveryMoney, the Result byte, four strings, the IsCanSaveOrder byte, AppointmentStatus,
     * three typed lists, two strings and the goods JSON. The Parcel carries no field names, so a
     * read that is moved or dropped shifts every later value.
     */
    protected GoodsResult(Parcel in) {
        Dtbegin = in.readString();
        DtEnd = in.readString();
        ListShowsTitle = in.readString();
        SubmitShowsTitle = in.readString();
        DiningCarID = in.readString();
        MinConsumption = in.readString();
        DeliveryMoney = in.readString();
        // Result is read as a byte, and any non-zero value is true; writeToParcel writes 1 or 0.
        Result = in.readByte() != 0;
        Message = in.readString();
        UseRedPackgetStatus = in.readString();
        CommonAddressStatus = in.readString();
        AppointmentNextDayStatus = in.readString();
        // IsCanSaveOrder is also a byte, read after AppointmentNextDayStatus and before
        // AppointmentStatus, as written.
        IsCanSaveOrder = in.readByte() != 0;
        AppointmentStatus = in.readString();

        // Each list is rebuilt with its element class's CREATOR, in the written order
        // DeliveryType, DeliveryTime, GettingTime; mixing them up would feed one class's data to
        // another.
        ListDeliveryType = in.createTypedArrayList(DeliveryType.CREATOR);
        ListDeliveryTime = in.createTypedArrayList(DeliveryTime.CREATOR);
        ListGetTheTime = in.createTypedArrayList(GettingTime.CREATOR);
        ResultMsg = in.readString();
        // FoodWarehouseStatus is the last plain string; the goods JSON follows it.
        FoodWarehouseStatus = in.readString();
        // The goods list comes last, as the JSON text that Gson reads it from.
        ListItem = new Gson().fromJson(in.readString(), new TypeToken<List<GoodsData>>() {
        }.getType());
    }

    /**
     * Android looks up this static field to rebuild GoodsResult objects from a Parcel; both
     * methods only delegate.
     */
    public static final Creator<GoodsResult> CREATOR = new Creator<GoodsResult>() {
        @Override
        public GoodsResult createFromParcel(Parcel in) {
            return new GoodsResult(in);
        }

        @Override
        public GoodsResult[] newArray(int size) {
            return new GoodsResult[size];
        }
    };

    /**
     * flags is not used; writeTypedList calls each element's own writeToParcel, and the goods list
     * goes last as text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Dtbegin);
        dest.writeString(DtEnd);
        dest.writeString(ListShowsTitle);
        dest.writeString(SubmitShowsTitle);
        dest.writeString(DiningCarID);
        dest.writeString(MinConsumption);
        dest.writeString(DeliveryMoney);
        // Each boolean goes as one byte, 1 or 0, matched by a != 0 test in the constructor.
        dest.writeByte((byte) (Result ? 1 : 0));
        dest.writeString(Message);
        dest.writeString(UseRedPackgetStatus);
        dest.writeString(CommonAddressStatus);
        dest.writeString(AppointmentNextDayStatus);
        dest.writeByte((byte) (IsCanSaveOrder ? 1 : 0));
        dest.writeString(AppointmentStatus);

        dest.writeTypedList(ListDeliveryType);
        dest.writeTypedList(ListDeliveryTime);
        dest.writeTypedList(ListGetTheTime);
        dest.writeString(ResultMsg);
        dest.writeString(FoodWarehouseStatus);
        // Gson walks the fields of GoodsData, GoodKind and GoodDetail, so the text holds only
        // stored fields, keyed by name. A null list becomes the text "null", which reads back as
        // null. The reader gets a new list of new objects, not the ones written.
        dest.writeString(new Gson().toJson(ListItem));
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFoodWarehouseStatus() {
        return FoodWarehouseStatus;
    }

    public void setFoodWarehouseStatus(String foodWarehouseStatus) {
        FoodWarehouseStatus = foodWarehouseStatus;
    }

    public String getAppointmentNextDayStatus() {
        return AppointmentNextDayStatus;
    }

    public void setAppointmentNextDayStatus(String appointmentNextDayStatus) {
        AppointmentNextDayStatus = appointmentNextDayStatus;
    }

    public ArrayList<GettingTime> getListGetTheTime() {
        return ListGetTheTime;
    }

    public void setListGetTheTime(ArrayList<GettingTime> listGetTheTime) {
        ListGetTheTime = listGetTheTime;
    }

    public String getAppointmentStatus() {
        return AppointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        AppointmentStatus = appointmentStatus;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        ResultMsg = resultMsg;
    }

    public String getUseRedPackgetStatus() {
        return UseRedPackgetStatus;
    }

    public void setUseRedPackgetStatus(String useRedPackgetStatus) {
        UseRedPackgetStatus = useRedPackgetStatus;
    }

    public String getCommonAddressStatus() {
        return CommonAddressStatus;
    }

    public void setCommonAddressStatus(String commonAddressStatus) {
        CommonAddressStatus = commonAddressStatus;
    }

    public boolean isCanSaveOrder() {
        return IsCanSaveOrder;
    }

    public void setCanSaveOrder(boolean canSaveOrder) {
        IsCanSaveOrder = canSaveOrder;
    }

    public ArrayList<DeliveryType> getListDeliveryType() {
        return ListDeliveryType;
    }

    public void setListDeliveryType(ArrayList<DeliveryType> listDeliveryType) {
        ListDeliveryType = listDeliveryType;
    }

    public ArrayList<DeliveryTime> getListDeliveryTime() {
        return ListDeliveryTime;
    }

    public void setListDeliveryTime(ArrayList<DeliveryTime> listDeliveryTime) {
        ListDeliveryTime = listDeliveryTime;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getDtbegin() {
        return Dtbegin;
    }

    public void setDtbegin(String dtbegin) {
        Dtbegin = dtbegin;
    }

    public String getDtEnd() {
        return DtEnd;
    }

    public void setDtEnd(String dtEnd) {
        DtEnd = dtEnd;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object and in
     * the next parcel write.
     */
    public List<GoodsData> getListItem() {
        return ListItem;
    }

    public void setListItem(List<GoodsData> listItem) {
        ListItem = listItem;
    }

    public String getListShowsTitle() {
        return ListShowsTitle;
    }

    public void setListShowsTitle(String listShowsTitle) {
        ListShowsTitle = listShowsTitle;
    }

    public String getSubmitShowsTitle() {
        return SubmitShowsTitle;
    }

    public void setSubmitShowsTitle(String submitShowsTitle) {
        SubmitShowsTitle = submitShowsTitle;
    }

    public String getDiningCarID() {
        return DiningCarID;
    }

    public void setDiningCarID(String diningCarID) {
        DiningCarID = diningCarID;
    }

    public String getMinConsumption() {
        return MinConsumption;
    }

    public void setMinConsumption(String minConsumption) {
        MinConsumption = minConsumption;
    }

    public String getDeliveryMoney() {
        return DeliveryMoney;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        DeliveryMoney = deliveryMoney;
    }

    /**
     * An ID and a name, both text; the only constructor reads them from a Parcel in the order
     * writeToParcel writes them, ID first.
     */
    public static class DeliveryType implements Parcelable {
        private String DeliveryTypeID;
        private String DeliveryTypeName;

        protected DeliveryType(Parcel in) {
            DeliveryTypeID = in.readString();
            DeliveryTypeName = in.readString();
        }

        public static final Creator<DeliveryType> CREATOR = new Creator<DeliveryType>() {
            @Override
            public DeliveryType createFromParcel(Parcel in) {
                return new DeliveryType(in);
            }

            @Override
            public DeliveryType[] newArray(int size) {
                return new DeliveryType[size];
            }
        };

        public String getDeliveryTypeID() {
            return DeliveryTypeID;
        }

        public void setDeliveryTypeID(String deliveryTypeID) {
            DeliveryTypeID = deliveryTypeID;
        }

        public String getDeliveryTypeName() {
            return DeliveryTypeName;
        }

        public void setDeliveryTypeName(String deliveryTypeName) {
            DeliveryTypeName = deliveryTypeName;
        }

        /**
         * The order must match the constructor above: ID, then name. Both are strings, so a swap
         * would only exchange the values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(DeliveryTypeID);
            dest.writeString(DeliveryTypeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Same two-string layout and parcel order as DeliveryType, with ID before name.
     */
    public static class DeliveryTime implements Parcelable {
        private String DeliveryTimeID;
        private String DeliveryTimeName;

        protected DeliveryTime(Parcel in) {
            DeliveryTimeID = in.readString();
            DeliveryTimeName = in.readString();
        }

        public static final Creator<DeliveryTime> CREATOR = new Creator<DeliveryTime>() {
            @Override
            public DeliveryTime createFromParcel(Parcel in) {
                return new DeliveryTime(in);
            }

            @Override
            public DeliveryTime[] newArray(int size) {
                return new DeliveryTime[size];
            }
        };

        public String getDeliveryTimeID() {
            return DeliveryTimeID;
        }

        public void setDeliveryTimeID(String deliveryTimeID) {
            DeliveryTimeID = deliveryTimeID;
        }

        public String getDeliveryTimeName() {
            return DeliveryTimeName;
        }

        public void setDeliveryTimeName(String deliveryTimeName) {
            DeliveryTimeName = deliveryTimeName;
        }

        /**
         * ID before name, as the constructor above reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(DeliveryTimeID);
            dest.writeString(DeliveryTimeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Same two-string layout as DeliveryType; it fills ListGetTheTime.
     */
    public static class GettingTime implements Parcelable {
        private String GetTheTimeID;
        private String GetTheTimeName;

        protected GettingTime(Parcel in) {
            GetTheTimeID = in.readString();
            GetTheTimeName = in.readString();
        }

        public static final Creator<GettingTime> CREATOR = new Creator<GettingTime>() {
            @Override
            public GettingTime createFromParcel(Parcel in) {
                return new GettingTime(in);
            }

            @Override
            public GettingTime[] newArray(int size) {
                return new GettingTime[size];
            }
        };

        public String getGetTheTimeID() {
            return GetTheTimeID;
        }

        public void setGetTheTimeID(String getTheTimeID) {
            GetTheTimeID = getTheTimeID;
        }

        public String getGetTheTimeName() {
            return GetTheTimeName;
        }

        public void setGetTheTimeName(String getTheTimeName) {
            GetTheTimeName = getTheTimeName;
        }

        /**
         * ID before name, as the constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(GetTheTimeID);
            dest.writeString(GetTheTimeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
