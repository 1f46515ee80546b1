package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元
 */
public class Unit implements Source {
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

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Unit> parser(String json) {
        try {
            List<Unit> list = new Gson().fromJson(json, new TypeToken<List<Unit>>() {
            }.getType());
            return list == null ? new ArrayList<Unit>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<Unit>();
        }
    }
}
