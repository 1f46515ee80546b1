package com.melvano.wyEhome.entity;

/**
 * Holds one repair-form row as seven Strings with plain getters and setters. FORM_STATUS and
 * FORM_STATUSName are stored separately and nothing here keeps them consistent. Callers must set
 * both when the status changes.
 */
public class RepairOrder {

	private String FORM_STATUSName;
	private String Date;
	private String CONTACT_INFO;
	private String REPAIRFORMID;
	private String FORM_STATUS;
	private String Owner;
	private String REPAIRCONTENT;
	
	public String getREPAIRCONTENT() {
		return REPAIRCONTENT;
	}
	/**
	 * Setters assign directly with no trimming or null checks. Every field starts null on the
	 * implicit no-argument constructor.
	 */
	public void setREPAIRCONTENT(String rEPAIRCONTENT) {
		REPAIRCONTENT = rEPAIRCONTENT;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}
	public String getCONTACT_INFO() {
		return CONTACT_INFO;
	}
	public void setCONTACT_INFO(String cONTACT_INFO) {
		CONTACT_INFO = cONTACT_INFO;
	}
	public String getREPAIRFORMID() {
		return REPAIRFORMID;
	}
	public void setREPAIRFORMID(String rEPAIRFORMID) {
		REPAIRFORMID = rEPAIRFORMID;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getFORM_STATUS() {
		return FORM_STATUS;
	}
	public void setFORM_STATUS(String fORM_STATUS) {
		FORM_STATUS = fORM_STATUS;
	}
	public String getFORM_STATUSName() {
		return FORM_STATUSName;
	}
	public void setFORM_STATUSName(String fORM_STATUSName) {
		FORM_STATUSName = fORM_STATUSName;
	}
}
