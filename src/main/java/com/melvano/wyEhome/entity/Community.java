/*
 * Holds one residential community from the server as an id and a name, with a client-side selected
 * flag; parser builds the list from a JSON array.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 小区
 */
public class Community implements Source {
    private String CumId;
    private String CumName;
    private boolean selected;

    public String getCumId() {
        return CumId;
    }

    public void setCumId(String value) {
        CumId = value;
    }

    public void setCumName(String value) {
        CumName = value;
    }

    /**
     * CumName has no getter of its own, so getName is the only way to read it.
     */
    public String getName() {
        return CumName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 服务器返回的数组；解析不了时为空 */
    public static List<Community> parser(String json) {
        return JsonLists.parse(json, Community.class);
    }
}
