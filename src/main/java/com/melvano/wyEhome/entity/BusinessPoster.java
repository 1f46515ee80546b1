/*
 * Plain data holder for a poster tied to a business by BusinessCode, with a title and a picture
 * string, exposed through getter/setter pairs without checks.
 */
package com.melvano.wyEhome.entity;

public class BusinessPoster {
	/**
	 * An int, so an id that was never set reads as 0 rather than null.
	 */
	private int MsgID;
	private String BusinessCode;
	private String PostersTitle;
	private String PostersPic;
	public int getMsgID() {
		return MsgID;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	public String getBusinessCode() {
		return BusinessCode;
	}
	public void setBusinessCode(String businessCode) {
		BusinessCode = businessCode;
	}
	public String getPostersTitle() {
		return PostersTitle;
	}
	public void setPostersTitle(String postersTitle) {
		PostersTitle = postersTitle;
	}
	public String getPostersPic() {
		return PostersPic;
	}
	public void setPostersPic(String postersPic) {
		PostersPic = postersPic;
	}
	
	

}
