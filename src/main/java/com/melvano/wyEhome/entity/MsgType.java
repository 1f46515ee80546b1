/*
 * Pairs a message-type code with the title the app shows for it; only MSType has a setter, so
 * AppTitle cannot be set from code.
 */
package com.melvano.wyEhome.entity;

/**
 * 消息类型：MSType 编号，AppTitle 显示的名称
 */
public class MsgType {
    private String MSType;
    private String AppTitle;

    public String getMSType() {
        return MSType;
    }

    public String getAppTitle() {
        return AppTitle;
    }

    public void setMSType(String value) {
        MSType = value;
    }
}
