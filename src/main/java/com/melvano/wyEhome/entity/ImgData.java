package com.melvano.wyEhome.entity;

/**
 * 一张图片
 */
public class ImgData {
    private String ImgUrl;
}
