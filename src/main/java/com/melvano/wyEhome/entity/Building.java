package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼号
 */
public class Building implements Source {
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

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Building> parser(String json) {
        try {
            List<Building> list = new Gson().fromJson(json, new TypeToken<List<Building>>() {
            }.getType());
            return list == null ? new ArrayList<Building>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<Building>();
        }
    }
}
