/*
 * Wraps a single image address, read back through getImage_name.
 */
package com.melvano.wyEhome.entity;

/**
 * 一张图片的地址
 */
public class ImgData {
    private String Image_name;

    public String getImage_name() {
        return Image_name;
    }
}
