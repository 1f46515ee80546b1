package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */
public class City implements Source {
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

    public String getName() {
        return CityName;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<City> parser(String json) {
        try {
            List<City> list = new Gson().fromJson(json, new TypeToken<List<City>>() {
            }.getType());
            return list == null ? new ArrayList<City>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<City>();
        }
    }
}
