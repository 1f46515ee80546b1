/*
 * Holds one repair entry as four Strings plus a list of picture URLs, each exposed through a plain
 * getter and setter with no validation.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

public class RepairDetail {

	private String RepairFormID;
	private String RepairContent;
	private String Date;
	private List<String> PicUrlList;
	private String type;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRepairFormID() {
		return RepairFormID;
	}
	public void setRepairFormID(String repairFormID) {
		RepairFormID = repairFormID;
	}
	public List<String> getPicUrlList() {
		return PicUrlList;
	}
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getPicUrlList. A null list stays null.
	 */
	public void setPicUrlList(List<String> picUrlList) {
		PicUrlList = picUrlList;
	}
	public String getRepairContent() {
		return RepairContent;
	}
	public void setRepairContent(String repairContent) {
		RepairContent = repairContent;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	
}
