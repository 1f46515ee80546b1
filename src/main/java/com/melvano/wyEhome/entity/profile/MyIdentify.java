/*
 * Holds one house record: its house, building, unit, floor and room ids, a display address, owner
 * and contact details, the community id and name, and a default flag. Every field is a String and
 * is set and read only through its accessors, with no validation. Fields left unset stay null.
 */
package com.melvano.wyEhome.entity.profile;

public class MyIdentify {

    /**
     * Ids are kept as text, so leading zeros survive. Compare them with equals, not ==.
     */
    private String HOUSEID;
    private String BUILDINGID;
    private String UNIT;
    private String FLOOR;
    private String ROOM;
    /**
     * Stored on its own, not built from BUILDINGID, UNIT, FLOOR and ROOM, so changing those leaves
     * ShowAddr unchanged.
     */
    private String ShowAddr;
    private String OWNER;
    private String CONTACT_INFO;
    /**
     * COMMUNITYID and COMMUNITYName are set independently, and nothing checks that they match.
     */
    private String COMMUNITYID;
    private String COMMUNITYName;
    /**
     * Text, not a boolean. Code that looks for the default record must compare this string and
     * handle null when it was never set.
     */
    private String IsDefault;

    public String getHOUSEID() {
        return HOUSEID;
    }

    public void setHOUSEID(String HOUSEID) {
        this.HOUSEID = HOUSEID;
    }

    public String getBUILDINGID() {
        return BUILDINGID;
    }

    public void setBUILDINGID(String BUILDINGID) {
        this.BUILDINGID = BUILDINGID;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getFLOOR() {
        return FLOOR;
    }

    public void setFLOOR(String FLOOR) {
        this.FLOOR = FLOOR;
    }

    public String getROOM() {
        return ROOM;
    }

    public void setROOM(String ROOM) {
        this.ROOM = ROOM;
    }

    public String getShowAddr() {
        return ShowAddr;
    }

    public void setShowAddr(String showAddr) {
        ShowAddr = showAddr;
    }

    public String getOWNER() {
        return OWNER;
    }

    public void setOWNER(String OWNER) {
        this.OWNER = OWNER;
    }

    public String getCONTACT_INFO() {
        return CONTACT_INFO;
    }

    public void setCONTACT_INFO(String CONTACT_INFO) {
        this.CONTACT_INFO = CONTACT_INFO;
    }

    public String getCOMMUNITYID() {
        return COMMUNITYID;
    }

    public void setCOMMUNITYID(String COMMUNITYID) {
        this.COMMUNITYID = COMMUNITYID;
    }

    public String getCOMMUNITYName() {
        return COMMUNITYName;
    }

    public void setCOMMUNITYName(String COMMUNITYName) {
        this.COMMUNITYName = COMMUNITYName;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }
}
