/*
 * Holds one row's values, two ints and a String title, which the constructor sets together and
 * plain getters and setters then read or replace one at a time.
 */
package com.melvano.wyEhome.entity;

public class PersonItem {
    private int iv_showImage;
    private String tv_title;
    private int iv_next;

    /**
     * Stores the three arguments exactly as given, with no checks, so a null title stays null
     * until setTv_title replaces it.
     */
    public PersonItem(int iv_showImage, String tv_title, int iv_next) {
        this.iv_showImage = iv_showImage;
        this.tv_title = tv_title;
        this.iv_next = iv_next;
    }

    public int getIv_showImage() {
        return iv_showImage;
    }

    public void setIv_showImage(int iv_showImage) {
        this.iv_showImage = iv_showImage;
    }

    public String getTv_title() {
        return tv_title;
    }

    public void setTv_title(String tv_title) {
        this.tv_title = tv_title;
    }

    public int getIv_next() {
        return iv_next;
    }

    public void setIv_next(int iv_next) {
        this.iv_next = iv_next;
    }
}
