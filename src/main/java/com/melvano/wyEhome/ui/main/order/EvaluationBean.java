/*
 * Holds one item waiting to be reviewed. ID and Image are read-only here. The review text, the
 * chosen photo paths, their compressed copies and the rating items are filled in while the user
 * writes the review.
 */
package com.melvano.wyEhome.ui.main.order;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价的一件商品：服务器给出 ID 和图片，评价时填入文字、评分和照片
 */
public class EvaluationBean {
    private int ID;
    private String Image;
    private String Evaluation;
    /**
     * Both photo lists start empty. getImages returns the live list, so callers add and remove
     * paths on it directly.
     */
    private ArrayList<String> Images = new ArrayList<>();
    private ArrayList<String> CompressImages = new ArrayList<>();
    private List<EvaluationItem> EvaItems = new ArrayList<>();

    public int getID() {
        return ID;
    }

    public String getImage() {
        return Image;
    }

    public String getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(String evaluation) {
        Evaluation = evaluation;
    }

    public ArrayList<String> getImages() {
        return Images;
    }

    public ArrayList<String> getCompressImages() {
        return CompressImages;
    }

    /**
     * This replaces the list object, so a reference taken earlier from getCompressImages no longer
     * follows the bean.
     */
    public void setCompressImages(ArrayList<String> compressImages) {
        CompressImages = compressImages;
    }

    /**
     * The live list is returned, so rating items are edited in place.
     */
    public List<EvaluationItem> getEvaItems() {
        return EvaItems;
    }
}
