/*
 * Plain data holder linking a business (BUSINESS_BID) with a delivery time string and a delivery
 * id, plus an int ID that reads 0 until set; there are no checks or conversions.
 */
package com.melvano.wyEhome.entity;

public class DeliveryTime {
	private int ID;
	private String BUSINESS_BID;
	private String DeliveryTime;
	private String DeliveryId;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getBUSINESS_BID() {
		return BUSINESS_BID;
	}
	public void setBUSINESS_BID(String bUSINESS_BID) {
		BUSINESS_BID = bUSINESS_BID;
	}
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	public String getDeliveryId() {
		return DeliveryId;
	}
	public void setDeliveryId(String deliveryId) {
		DeliveryId = deliveryId;
	}
	
	
	
}
