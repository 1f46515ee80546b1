/*
 * One goods line of a group-buy registration; both the name and the registered quantity are
 * strings.
 */
package com.melvano.wyEhome.entity;

/**
 * 团购报名的一件商品和数量
 */
public class MyGroupBuyGoodsDetail {
    private String FGName;
    private String RegistrationGoodsNum;

    public String getFGName() {
        return FGName;
    }

    public String getRegistrationGoodsNum() {
        return RegistrationGoodsNum;
    }
}
