package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区
 */
public class Community implements Source {
    private String CumId;
    private String CumName;

    public String getCumId() {
        return CumId;
    }

    public void setCumId(String value) {
        CumId = value;
    }

    public void setCumName(String value) {
        CumName = value;
    }

    public String getName() {
        return CumName;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Community> parser(String json) {
        try {
            List<Community> list = new Gson().fromJson(json, new TypeToken<List<Community>>() {
            }.getType());
            return list == null ? new ArrayList<Community>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<Community>();
        }
    }
}
