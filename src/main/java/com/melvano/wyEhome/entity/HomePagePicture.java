/*
 * Read-only holder of one poster's message id, picture URL and Modfied_By flag; it has no setters,
 * so its fields are filled from outside the class.
 */
package com.melvano.wyEhome.entity;

/**
 * 首页海报：MsgID 为 0 时不打开；Modfied_By 决定对谁可见（Y 已绑定房屋，N 未绑定，R 未注册）
 */
public class HomePagePicture {
    private long MsgID;
    private String PicUrl;
    private String Modfied_By;

    public long getMsgID() {
        return MsgID;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getModfied_By() {
        return Modfied_By;
    }
}
