package com.melvano.wyEhome.entity;

/**
 * 城市
 */
public class City {
    private String CityId;
    private String CityName;

    public String getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityId(String value) {
        CityId = value;
    }

    public void setCityName(String value) {
        CityName = value;
    }
}
