package com.melvano.wyEhome.entity;

/**
 * 单元
 */
public class Unit {
    private String UintId;
    private String UnitName;

    public String getUintId() {
        return UintId;
    }

    public void setUintId(String value) {
        UintId = value;
    }

    public void setUnitName(String value) {
        UnitName = value;
    }

    public String getName() {
        return UnitName;
    }
}
