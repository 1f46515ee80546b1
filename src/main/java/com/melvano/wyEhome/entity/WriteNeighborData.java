/*
 * Pairs a picked image's file path with a Dele flag; both are plain fields, set and read through
 * accessors with no checks.
 */
package com.melvano.wyEhome.entity;

/**
 * 发帖时选中的一张图片
 */
public class WriteNeighborData {
    private String FilePath;
    private boolean Dele;

    public String getFilePath() {
        return FilePath;
    }

    public boolean isDele() {
        return Dele;
    }

    public void setFilePath(String value) {
        FilePath = value;
    }

    public void setDele(boolean value) {
        Dele = value;
    }
}
