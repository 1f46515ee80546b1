/*
 * Holds one building unit from the server as an id and a name, with a client-side selected flag;
 * parser builds the list from a JSON array.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 单元
 */
public class Unit implements Source {
    private String UintId;
    private String UnitName;
    private boolean selected;

    public String getUintId() {
        return UintId;
    }

    public void setUintId(String value) {
        UintId = value;
    }

    public void setUnitName(String value) {
        UnitName = value;
    }

    /**
     * UnitName has no getter of its own, so getName is the only way to read it.
     */
    public String getName() {
        return UnitName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Unit> parser(String json) {
        return JsonLists.parse(json, Unit.class);
    }
}
