package com.melvano.wyEhome.entity;

/**
 * 楼号
 */
public class Building {
    private String BuildingId;
    private String BuildingName;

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
}
