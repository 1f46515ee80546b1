/*
 * Title, caption and creation date of one registered activity, all kept as raw strings, the date
 * included.
 */
package com.melvano.wyEhome.entity;

/**
 * 报名的活动
 */
public class MyMsgDetail {
    private String Title;
    private String Caption;
    private String Created_Date;

    public String getTitle() {
        return Title;
    }

    public String getCaption() {
        return Caption;
    }

    public String getCreated_Date() {
        return Created_Date;
    }
}
