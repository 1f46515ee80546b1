/*
 * Carries the home page's daily red-packet state between screens as a Parcelable: two flags, an
 * image string and a list of RedPacket items. CREATOR rebuilds an instance by reading the fields
 * in the same order that writeToParcel writes them, so both methods must change together.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvano.wyEhome.ui.main.redpacket.RedPacket;
import java.util.List;

/**
 * 首页每日红包：Result 是否有红包，Grab 是否已领，Data 红包列表。
 * Parcelable, as RegisterPacketActivity reads it with getParcelableExtra.
 */
public class HomeRptData implements Parcelable {
    private boolean Result;
    private boolean Grab;
    private String Images;
    private List<RedPacket> Data;

    public static final Creator<HomeRptData> CREATOR = new Creator<HomeRptData>() {
        @Override
        public HomeRptData createFromParcel(Parcel in) {
            HomeRptData data = new HomeRptData();
            // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            data.Result = in.readByte() != 0;
            data.Grab = in.readByte() != 0;
            data.Images = in.readString();
            // Needs RedPacket.CREATOR because writeToParcel used writeTypedList; a null Data list
            // written there reads back as null, not as an empty list.
            data.Data = in.createTypedArrayList(RedPacket.CREATOR);
            return data;
        }

        @Override
        public HomeRptData[] newArray(int size) {
            return new HomeRptData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (Result ? 1 : 0));
        dest.writeByte((byte) (Grab ? 1 : 0));
        dest.writeString(Images);
        dest.writeTypedList(Data);
    }

    public String getImages() {
        return Images;
    }

    public List<RedPacket> getData() {
        return Data;
    }

    public boolean isResult() {
        return Result;
    }

    public boolean isGrab() {
        return Grab;
    }
}
