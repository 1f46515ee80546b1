/*
 * Carries one complaint record (id, status and type codes with their names, two dates, content,
 * handling text and a list of picture strings) and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor are a matched pair: values are written and
 * read strictly by position, with no field tags. Adding, removing or reordering a field in one
 * without the other shifts every later read. CREATOR is what the platform calls to rebuild
 * instances from a Parcel.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ComplainInfo implements Parcelable {
	private long COMPLAINSId;
	private String COMPLAINTSTATUS;
	private String COMPLAINTSTATUSName;
	private String COMPLAINSType;
	private String COMPLAINSTypeName;
	private String Created_Date;
	private String Modfied_Date;
	private String COMPLAINTCONTENT;
	private String COMPLAIN_MANAGE;
	private List<String> ListPic;

	public long getCOMPLAINSId() {
		return COMPLAINSId;
	}

	public void setCOMPLAINSId(long COMPLAINSId) {
		this.COMPLAINSId = COMPLAINSId;
	}

	public String getCOMPLAINTSTATUS() {
		return COMPLAINTSTATUS;
	}

	public void setCOMPLAINTSTATUS(String COMPLAINTSTATUS) {
		this.COMPLAINTSTATUS = COMPLAINTSTATUS;
	}

	public String getCOMPLAINTSTATUSName() {
		return COMPLAINTSTATUSName;
	}

	public void setCOMPLAINTSTATUSName(String COMPLAINTSTATUSName) {
		this.COMPLAINTSTATUSName = COMPLAINTSTATUSName;
	}

	public String getCOMPLAINSType() {
		return COMPLAINSType;
	}

	public void setCOMPLAINSType(String COMPLAINSType) {
		this.COMPLAINSType = COMPLAINSType;
	}

	public String getCOMPLAINSTypeName() {
		return COMPLAINSTypeName;
	}

	public void setCOMPLAINSTypeName(String COMPLAINSTypeName) {
		this.COMPLAINSTypeName = COMPLAINSTypeName;
	}

	public String getCreated_Date() {
		return Created_Date;
	}

	public void setCreated_Date(String created_Date) {
		Created_Date = created_Date;
	}

	public String getModfied_Date() {
		return Modfied_Date;
	}

	public void setModfied_Date(String modfied_Date) {
		Modfied_Date = modfied_Date;
	}

	public String getCOMPLAINTCONTENT() {
		return COMPLAINTCONTENT;
	}

	public void setCOMPLAINTCONTENT(String COMPLAINTCONTENT) {
		this.COMPLAINTCONTENT = COMPLAINTCONTENT;
	}

	public List<String> getListPic() {
		return ListPic;
	}

	public void setListPic(List<String> listPic) {
		ListPic = listPic;
	}

	public String getCOMPLAIN_MANAGE() {
		return COMPLAIN_MANAGE;
	}

	public void setCOMPLAIN_MANAGE(String COMPLAIN_MANAGE) {
		this.COMPLAIN_MANAGE = COMPLAIN_MANAGE;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: the long id, four status and type strings, the two dates, the content, the
		// handling text, then the picture list. The constructor below reads them back in exactly
		// this order.
		dest.writeLong(COMPLAINSId);
		dest.writeString(COMPLAINTSTATUS);
		dest.writeString(COMPLAINTSTATUSName);
		dest.writeString(COMPLAINSType);
		dest.writeString(COMPLAINSTypeName);
		dest.writeString(Created_Date);
		dest.writeString(Modfied_Date);
		dest.writeString(COMPLAINTCONTENT);
		dest.writeString(COMPLAIN_MANAGE);
		// A null ListPic is written as a null list, and createStringArrayList then returns null on
		// the read side, so null survives the round trip rather than turning into an empty list.
		dest.writeStringList(ListPic);
	}

	public static final Parcelable.Creator<ComplainInfo> CREATOR = new Parcelable.Creator<ComplainInfo>() {

		@Override
		public ComplainInfo createFromParcel(Parcel source) {
			return new ComplainInfo(source);
		}

		@Override
		public ComplainInfo[] newArray(int size) {
			// Used by the platform when unparcelling arrays; every slot starts as null.
			return new ComplainInfo[size];
		}

	};

	/**
	 * The only declared constructor, so Java supplies no no-arg constructor for this class. Each
	 * read must mirror the matching write in writeToParcel, type for type.
	 */
	public ComplainInfo(Parcel source) {
		COMPLAINSId = source.readLong();
		COMPLAINTSTATUS = source.readString();
		COMPLAINTSTATUSName = source.readString();
		COMPLAINSType = source.readString();
		COMPLAINSTypeName = source.readString();
		Created_Date = source.readString();
		Modfied_Date = source.readString();
		COMPLAINTCONTENT= source.readString();
		COMPLAIN_MANAGE = source.readString();
		ListPic = source.createStringArrayList();
	}
}
