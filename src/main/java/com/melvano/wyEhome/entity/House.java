package com.melvano.wyEhome.entity;

/**
 * 房号
 */
public class House {
    private String HouseId;
    private String HouseName;

    public String getHouseId() {
        return HouseId;
    }

    public void setHouseId(String value) {
        HouseId = value;
    }

    public void setHouseName(String value) {
        HouseName = value;
    }

    public String getName() {
        return HouseName;
    }
}
