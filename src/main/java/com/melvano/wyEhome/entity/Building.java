/*
 * Represents one building in a selectable list. It holds an id, a name returned by getName, and a
 * selected flag that starts false and changes only through setSelected.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 楼号
 */
public class Building implements Source {
    private String BuildingId;
    private String BuildingName;
    private boolean selected;

    public String getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(String value) {
        BuildingId = value;
    }

    public void setBuildingName(String value) {
        BuildingName = value;
    }

    public String getName() {
        return BuildingName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Building> parser(String json) {
        // Passes Building.class to JsonLists so the returned list is typed as Building.
        return JsonLists.parse(json, Building.class);
    }
}
