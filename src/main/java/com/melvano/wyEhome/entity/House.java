/*
 * Holds one house number from the server as an id and a name, with a client-side selected flag;
 * parser builds the list from a JSON array.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 房号
 */
public class House implements Source {
    private String HouseId;
    private String HouseName;
    private boolean selected;

    public String getHouseId() {
        return HouseId;
    }

    public void setHouseId(String value) {
        HouseId = value;
    }

    public void setHouseName(String value) {
        HouseName = value;
    }

    /**
     * HouseName has no getter of its own, so getName is the only way to read it.
     */
    public String getName() {
        return HouseName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<House> parser(String json) {
        return JsonLists.parse(json, House.class);
    }
}
