/*
 * One rating label with the stars the user gave it. The label fields are filled from the labels
 * JSON, stars by the user. clone makes the per-product copies that EvaluateActivity gives to each
 * product.
 */
package com.melvano.wyEhome.ui.main.order;

public class EvaluationItem implements Cloneable {

    private int stars;//评分
    private int Lable_ID;
    private String Lable_Name;
    private String Lable_Status;

    private String IsPub;

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getLable_ID() {
        return Lable_ID;
    }

    public void setLable_ID(int Lable_ID) {
        this.Lable_ID = Lable_ID;
    }

    public String getLable_Name() {
        return Lable_Name;
    }

    public void setLable_Name(String Lable_Name) {
        this.Lable_Name = Lable_Name;
    }

    public String getLable_Status() {
        return Lable_Status;
    }

    public void setLable_Status(String Lable_Status) {
        this.Lable_Status = Lable_Status;
    }

    public String getIsPub() {
        return IsPub;
    }

    public void setIsPub(String isPub) {
        IsPub = isPub;
    }

    /**
     * Field-by-field copy; since stars and Lable_ID are ints, changing a copy's stars never
     * affects the original or the other copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
