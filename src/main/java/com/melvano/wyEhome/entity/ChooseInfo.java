/*
 * Keeps four plain fields with getters and setters. Both flags start false, so a new step is
 * neither chosen nor shown until set. Title and Content start null.
 */
package com.melvano.wyEhome.entity;

/**
 * 房屋选择的一步：标题、选中的内容、是否已选、是否显示
 */
public class ChooseInfo {
    private String Title;
    private String Content;
    private boolean IsClick;
    private boolean IsShow;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public boolean isClick() {
        return IsClick;
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setTitle(String value) {
        Title = value;
    }

    public void setContent(String value) {
        Content = value;
    }

    public void setIsClick(boolean value) {
        IsClick = value;
    }

    public void setIsShow(boolean value) {
        IsShow = value;
    }
}
