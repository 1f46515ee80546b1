/*
 * Adds stock, specification, business and price fields to PinTuan, and inherits every PinTuan
 * field and accessor, including the scaled getTimeSpan. An OrderMall holds its goods as a list of
 * these objects. Fields left unset keep Java defaults, 0 for the numbers and null for the strings.
 * No setter checks its range, so a negative InventoryNum or price is stored as given.
 */
package com.melvano.wyEhome.entity.mall;

import com.melvano.wyEhome.entity.pintuan.PinTuan;

public class Mall extends PinTuan {

    /**
     * Kept apart from the inherited G_BUSINESS_ID. Nothing here copies one into the other, so code
     * that reads one business id will not see a value written to the other.
     */
    private String Business_ID;
    private int InventoryNum;
    private String Specifications;
    /**
     * Prices are float, so decimals such as 0.1 are not stored exactly. Adding Buy_Price across
     * several items can drift by small fractions, so round before display or comparison.
     */
    private float Buy_Price;
    /**
     * Each count below has its own name field: NumA goes with NumAName and NumB with NumBName. The
     * setters do not keep a pair in step, so writing only the count leaves the matching name
     * unchanged, or null.
     */
    private String ParametersAnswer_NumAName;
    private int ParametersAnswer_NumA;
    private int ParametersAnswer_NumB;
    private String ParametersAnswer_NumBName;
    /**
     * Held as a String, while the other _Num fields in this class are int.
     */
    private String LevelOne_Num;
    //拼团价格
    private float SpellGroup_Price;

    public String getLevelOne_Num() {
        return LevelOne_Num;
    }

    public void setLevelOne_Num(String levelOne_Num) {
        LevelOne_Num = levelOne_Num;
    }

    public String getBusiness_ID() {
        return Business_ID;
    }

    public void setBusiness_ID(String business_ID) {
        Business_ID = business_ID;
    }

    public int getInventoryNum() {
        return InventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        InventoryNum = inventoryNum;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public float getBuy_Price() {
        return Buy_Price;
    }

    public void setBuy_Price(float buy_Price) {
        Buy_Price = buy_Price;
    }

    public String getParametersAnswer_NumAName() {
        return ParametersAnswer_NumAName;
    }

    public void setParametersAnswer_NumAName(String parametersAnswer_NumAName) {
        ParametersAnswer_NumAName = parametersAnswer_NumAName;
    }

    public int getParametersAnswer_NumA() {
        return ParametersAnswer_NumA;
    }

    public void setParametersAnswer_NumA(int parametersAnswer_NumA) {
        ParametersAnswer_NumA = parametersAnswer_NumA;
    }

    public int getParametersAnswer_NumB() {
        return ParametersAnswer_NumB;
    }

    public void setParametersAnswer_NumB(int parametersAnswer_NumB) {
        ParametersAnswer_NumB = parametersAnswer_NumB;
    }

    public String getParametersAnswer_NumBName() {
        return ParametersAnswer_NumBName;
    }

    public void setParametersAnswer_NumBName(String parametersAnswer_NumBName) {
        ParametersAnswer_NumBName = parametersAnswer_NumBName;
    }

    public float getSpellGroup_Price() {
        return SpellGroup_Price;
    }

    public void setSpellGroup_Price(float spellGroup_Price) {
        SpellGroup_Price = spellGroup_Price;
    }
}
