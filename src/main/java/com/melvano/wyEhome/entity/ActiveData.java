/*
 * Holds a title, caption and picture URL that are read through getters; nothing in the class sets
 * them.
 */
package com.melvano.wyEhome.entity;

/**
 * 消息列表的一条（旧的消息适配器用）
 */
public class ActiveData {
    private String Title;
    private String Caption;
    private String PicUrl;

    public String getTitle() {
        return Title;
    }

    public String getCaption() {
        return Caption;
    }

    public String getPicUrl() {
        return PicUrl;
    }
}
