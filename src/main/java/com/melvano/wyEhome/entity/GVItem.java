/*
 * Describes one home-page grid cell: a label, an icon resource id, an optional page URL and an
 * unread count that starts at zero and is set later through setNum.
 */
package com.melvano.wyEhome.entity;

/**
 * 首页栏目格子：名字、图标、页面地址和未读数
 */
public class GVItem {
    private String name;
    private int icon;
    private String url;
    private int num;

    public GVItem(String name, int icon) {
        // The two-argument form leaves url null, so callers of getUrl must handle a cell that has
        // no page.
        this(name, icon, null);
    }

    public GVItem(String name, int icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
