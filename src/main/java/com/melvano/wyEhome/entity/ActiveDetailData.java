/*
 * Holds one record of 23 fields (six ints, the rest strings) and passes it between Android
 * components as a Parcel. The only constructor decodes a Parcel, so every instance starts as a
 * copy read back from one. CREATOR calls that constructor, and writeToParcel produces the matching
 * sequence. A Parcel carries no field names, so the constructor and writeToParcel must visit the
 * fields in exactly the same order with the same read and write types. The getters and setters
 * only read or replace single fields and do no checking or conversion.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveDetailData implements Parcelable {
    /**
     * ID is the first of six int fields. Ints go through writeInt and so cannot be null, unlike
     * the string fields, which may travel as null.
     */
    private int    ID;
    private String         Title;
    private String         Caption;
    private String         Description;
    private String         PicUrl;
    private String         MSType;
    private String         MSName;
    private String         LinkUrl;
    private String         Created_Date;
    private String         BeginDate;
    private String         EndDate;
    /**
     * These five ints sit as one block in the Parcel, between EndDate and Sharing. Moving or
     * retyping one of them means changing both the constructor and writeToParcel together.
     */
    private int        IshaveActivity;
    private int        MaxNum;
    private int        ExistNum;
    private int        Passengers;
    private int        UserIsparticipation;
    private String          Sharing;
    private String          G_ID;
    private String          BusinessTypeID;
    private String         IsShelves;
    private String Type;
    private String UseDiningCarStatus;
    private String Descript;

    /**
     * Reads the fields in the order writeToParcel wrote them: one int, ten strings, five ints,
     * seven strings. A mismatch shifts the reads rather than stopping them. For example, adding a
     * string write after Title without the matching read makes Caption receive the new value,
     * every later string moves along by one, and the int block then starts reading from string
     * data.
     */
    protected ActiveDetailData(Parcel in) {
        ID = in.readInt();
        Title = in.readString();
        Caption = in.readString();
        Description = in.readString();
        PicUrl = in.readString();
        MSType = in.readString();
        MSName = in.readString();
        LinkUrl = in.readString();
        Created_Date = in.readString();
        BeginDate = in.readString();
        EndDate = in.readString();
        IshaveActivity = in.readInt();
        MaxNum = in.readInt();
        ExistNum = in.readInt();
        Passengers = in.readInt();
        UserIsparticipation = in.readInt();
        Sharing = in.readString();
        G_ID = in.readString();
        BusinessTypeID = in.readString();
        IsShelves = in.readString();
        Type = in.readString();
        UseDiningCarStatus = in.readString();
        Descript = in.readString();
    }

    /**
     * Writes the 23 fields in the same sequence the Parcel constructor reads them. Strings may be
     * null and readString hands null back, so a null title or date survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Title);
        dest.writeString(Caption);
        dest.writeString(Description);
        dest.writeString(PicUrl);
        dest.writeString(MSType);
        dest.writeString(MSName);
        dest.writeString(LinkUrl);
        dest.writeString(Created_Date);
        dest.writeString(BeginDate);
        dest.writeString(EndDate);
        dest.writeInt(IshaveActivity);
        dest.writeInt(MaxNum);
        dest.writeInt(ExistNum);
        dest.writeInt(Passengers);
        dest.writeInt(UserIsparticipation);
        dest.writeString(Sharing);
        dest.writeString(G_ID);
        dest.writeString(BusinessTypeID);
        dest.writeString(IsShelves);
        dest.writeString(Type);
        dest.writeString(UseDiningCarStatus);
        dest.writeString(Descript);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, which is the only content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Descript is a separate field from Description. Both are carried in the Parcel, with Descript
     * in the last slot.
     */
    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUseDiningCarStatus() {
        return UseDiningCarStatus;
    }

    public void setUseDiningCarStatus(String useDiningCarStatus) {
        UseDiningCarStatus = useDiningCarStatus;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel only delegates to the
     * constructor. newArray only allocates an array of the requested size, so newArray(3) gives
     * three null slots.
     */
    public static final Creator<ActiveDetailData> CREATOR = new Creator<ActiveDetailData>() {
        @Override
        public ActiveDetailData createFromParcel(Parcel in) {
            return new ActiveDetailData(in);
        }

        @Override
        public ActiveDetailData[] newArray(int size) {
            return new ActiveDetailData[size];
        }
    };

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getMSType() {
        return MSType;
    }

    public void setMSType(String MSType) {
        this.MSType = MSType;
    }

    public String getMSName() {
        return MSName;
    }

    public void setMSName(String MSName) {
        this.MSName = MSName;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getCreated_Date() {
        return Created_Date;
    }

    public void setCreated_Date(String created_Date) {
        Created_Date = created_Date;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getIshaveActivity() {
        return IshaveActivity;
    }

    public void setIshaveActivity(int ishaveActivity) {
        IshaveActivity = ishaveActivity;
    }

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }

    public int getExistNum() {
        return ExistNum;
    }

    public void setExistNum(int existNum) {
        ExistNum = existNum;
    }

    public int getPassengers() {
        return Passengers;
    }

    public void setPassengers(int passengers) {
        Passengers = passengers;
    }

    public int getUserIsparticipation() {
        return UserIsparticipation;
    }

    public void setUserIsparticipation(int userIsparticipation) {
        UserIsparticipation = userIsparticipation;
    }

    public String getSharing() {
        return Sharing;
    }

    public void setSharing(String sharing) {
        Sharing = sharing;
    }

    public String getG_ID() {
        return G_ID;
    }

    public void setG_ID(String g_ID) {
        G_ID = g_ID;
    }

    public String getBusinessTypeID() {
        return BusinessTypeID;
    }

    public void setBusinessTypeID(String businessTypeID) {
        BusinessTypeID = businessTypeID;
    }

    public String getIsShelves() {
        return IsShelves;
    }

    public void setIsShelves(String isShelves) {
        IsShelves = isShelves;
    }
}
