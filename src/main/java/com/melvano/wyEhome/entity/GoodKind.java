/*
 * Nine fields, each behind a plain getter and setter with no checks; GoodsData keeps a list of
 * these beside its GoodDetail list.
 */
package com.melvano.wyEhome.entity;

/**
 * Not Parcelable, so when GoodsResult parcels its goods list these objects travel inside Gson's
 * JSON text, keyed by field name; renaming a field changes that text.
 */
public class GoodKind {
    private String Shelves;
    private String Type;
    /**
     * Both counts are stored as text, and nothing here parses or compares them.
     */
    private String LimitNum;//限购数量
    private String DoneNum;//已购买数量

    /**
     * Unlike GoodDetail's T_ID this one is an int, so the two cannot be compared without a
     * conversion.
     */
    private int T_ID;

    private String T_BUSINESS_ID;

    private String T_GoodsType;

    private String T_GoodsTypeName;

    private String T_REMARK;

    public int getT_ID() {
        return T_ID;
    }

    public void setT_ID(int t_ID) {
        T_ID = t_ID;
    }

    public String getT_BUSINESS_ID() {
        return T_BUSINESS_ID;
    }

    public void setT_BUSINESS_ID(String t_BUSINESS_ID) {
        T_BUSINESS_ID = t_BUSINESS_ID;
    }

    public String getT_GoodsType() {
        return T_GoodsType;
    }

    public void setT_GoodsType(String t_GoodsType) {
        T_GoodsType = t_GoodsType;
    }

    public String getT_GoodsTypeName() {
        return T_GoodsTypeName;
    }

    public void setT_GoodsTypeName(String t_GoodsTypeName) {
        T_GoodsTypeName = t_GoodsTypeName;
    }

    public String getT_REMARK() {
        return T_REMARK;
    }

    public void setT_REMARK(String t_REMARK) {
        T_REMARK = t_REMARK;
    }

    public String getShelves() {
        return Shelves;
    }

    public void setShelves(String shelves) {
        Shelves = shelves;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getLimitNum() {
        return LimitNum;
    }

    public void setLimitNum(String limitNum) {
        LimitNum = limitNum;
    }

    public String getDoneNum() {
        return DoneNum;
    }

    public void setDoneNum(String doneNum) {
        DoneNum = doneNum;
    }
}
