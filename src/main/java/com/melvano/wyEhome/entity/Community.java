package com.melvano.wyEhome.entity;

/**
 * 小区
 */
public class Community {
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
}
