/*
 * Holds one city from the server list as an id and a name, plus a selected flag the client
 * toggles; parser turns a JSON array into a list of these objects through JsonLists.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 城市
 */
public class City implements Source {
    private String CityId;
    private String CityName;
    /**
     * False after construction and changed only by setSelected, unless the parsed JSON carries a
     * selected key.
     */
    private boolean selected;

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

    public String getName() {
        return CityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<City> parser(String json) {
        return JsonLists.parse(json, City.class);
    }
}
