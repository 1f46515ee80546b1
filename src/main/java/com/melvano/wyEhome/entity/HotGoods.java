/*
 * Read-only record for one hot-selling product on the home page. Only G_ID is numeric; prices, the
 * group-buy fields and the sales count stay as the server's strings, and a caller must parse them
 * before doing any arithmetic.
 */
package com.melvano.wyEhome.entity;

/**
 * 首页热卖商品
 */
public class HotGoods {
    private int G_ID;
    private String Business_ID;
    private String GoodsPicUrl;
    private String GoodsName;
    private String UnitPrice;
    private String GoodsOldPrice;
    /**
     * A text flag, not a boolean, so callers compare its string value.
     */
    private String IsSpellGroup;
    private String SpellGroupNum;
    private String SalesNum;

    public int getG_ID() {
        return G_ID;
    }

    public String getBusiness_ID() {
        return Business_ID;
    }

    public String getGoodsPicUrl() {
        return GoodsPicUrl;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getGoodsOldPrice() {
        return GoodsOldPrice;
    }

    public String getIsSpellGroup() {
        return IsSpellGroup;
    }

    public String getSpellGroupNum() {
        return SpellGroupNum;
    }

    public String getSalesNum() {
        return SalesNum;
    }
}
