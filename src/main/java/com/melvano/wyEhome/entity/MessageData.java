/*
 * Read-only record of one message, notice or activity: a numeric ID, title texts, a picture URL
 * and an MSType code whose field name matches the one in MsgType.
 */
package com.melvano.wyEhome.entity;

/**
 * 消息、公告或活动
 */
public class MessageData {
    private long ID;
    private String Title;
    private String Caption;
    private String Description;
    private String PicUrl;
    private String MSType;

    public long getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getCaption() {
        return Caption;
    }

    public String getDescription() {
        return Description;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getMSType() {
        return MSType;
    }
}
