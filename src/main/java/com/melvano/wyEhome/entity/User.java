/*
 * Holds a user's profile, address, community and login flag, and can cross components as a Parcel.
 * Only owner, addr and userpic are written to and read from the Parcel. After a round trip, every
 * other field comes back null and isLogin comes back false. The static paser builds a user from
 * three JSON keys and yields null when any is missing.
 */
package com.melvano.wyEhome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable{

	private String owner;
	private String addr;
	private String userpic;
	private String account;
	private String pasd;
	private String houseID;
	private String communityID;
	private String communityName;
	private String Cooperation;
	private String AddressDetail;
	private String AddressCom;

	private String JoinNum;
	private String RedPacketNum;



	public String getRedPacketNum() {
		return RedPacketNum;
	}

	public void setRedPacketNum(String redPacketNum) {
		RedPacketNum = redPacketNum;
	}

	public String getJoinNum() {
		return JoinNum;
	}

	public void setJoinNum(String joinNum) {
		JoinNum = joinNum;
	}

	public String getAddressCom() {
		return AddressCom;
	}

	public void setAddressCom(String addressCom) {
		AddressCom = addressCom;
	}

	public String getAddressDetail() {
		return AddressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		AddressDetail = addressDetail;
	}

	public String getCooperation() {
		return Cooperation;
	}

	public void setCooperation(String cooperation) {
		Cooperation = cooperation;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPasd() {
		return pasd;
	}
	
	public void setPasd(String pasd) {
		this.pasd = pasd;
	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(String houseID) {
		this.houseID = houseID;
	}

    public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}
	
	/**
	 * Declared among the methods rather than with the other fields. It defaults to false and is
	 * not parcelled.
	 */
	private boolean isLogin;
	public void setIsLogin(boolean isLogin){
		this.isLogin = isLogin;
	}
	
	public boolean isLogin(){
		return this.isLogin;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	
	public String getCommunityName(){
		return communityName;
	}

	/**
	 * Builds a user from the house and community fields; returns null if any is missing.
	 */
	public static User paser(JSONObject jsonObj) {
		// The user is created up front, but any JSONException replaces it with null. A partly
		// filled user is therefore never returned, and callers must null-check the result.
		User user = new User();
		try {
			String houseID = jsonObj.getString("HOUSEID");
			String communityID = jsonObj.getString("COMMUNITYID");
			// The key uses mixed case, unlike HOUSEID and COMMUNITYID, and must be matched
			// exactly.
			String communityName = jsonObj.getString("COMMUNITYName");
			user.setHouseID(houseID);
			user.setCommunityID(communityID);
			user.setCommunityName(communityName);
		} catch (JSONException e) {
			user = null;
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Declared explicitly because the Parcel constructor would otherwise remove the implicit
	 * no-argument one, and paser depends on it.
	 */
	public User(){}

	/**
	 * Reads owner, addr, userpic in the same order writeToParcel writes them. Adding a parcelled
	 * field means adding it at the same position in both methods.
	 */
	public User(Parcel source){
		owner = source.readString();
		addr = source.readString();
		userpic = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(owner);
		dest.writeString(addr);
		dest.writeString(userpic);
	}
	
	/**
	 * Android finds this static CREATOR by name to unparcel Users. newArray only allocates an
	 * array of nulls.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		
		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
		
		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}
	};

}
