/*
 * Groups the detail lists for one joined activity or group buy: the message, the registrations and
 * the goods. Any list the JSON leaves out stays null.
 */
package com.melvano.wyEhome.entity;

import java.util.List;

/**
 * 我参加的活动或团购的详情
 */
public class MyActiveDetailData {
    private List<MyMsgDetail> dtMsgDetail;
    private List<MyRegistDetail> dtRegistDetail;
    private List<MyGroupBuyGoodsDetail> dtGoodsDetail;

    public List<MyMsgDetail> getDtMsgDetail() {
        return dtMsgDetail;
    }

    public List<MyRegistDetail> getDtRegistDetail() {
        return dtRegistDetail;
    }

    public List<MyGroupBuyGoodsDetail> getDtGoodsDetail() {
        return dtGoodsDetail;
    }
}
