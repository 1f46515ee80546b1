package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 房号
 */
public class House implements Source {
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

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<House> parser(String json) {
        try {
            List<House> list = new Gson().fromJson(json, new TypeToken<List<House>>() {
            }.getType());
            return list == null ? new ArrayList<House>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<House>();
        }
    }
}
