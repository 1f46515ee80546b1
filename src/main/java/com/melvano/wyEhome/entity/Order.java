/*
 * Read-only record of a past breakfast or fresh-food order, with its own JSON list parser that
 * never returns null.
 */
package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 早餐、生鲜的历史订单
 */
public class Order {
    private long ID;
    private String Date;
    private String StatusName;
    private String Content;
    private String Money;

    /** 订单列表的 JSON 数组；无法解析时为空列表 */
    public static List<Order> parser(String json) {
        try {
            // An anonymous TypeToken subclass keeps the List-of-Order type through erasure; null
            // input gives null, which is replaced by an empty list below.
            List<Order> orders = new Gson().fromJson(json, new TypeToken<List<Order>>() {
            }.getType());
            return orders != null ? orders : new ArrayList<Order>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public long getID() {
        return ID;
    }

    public String getDate() {
        return Date;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getContent() {
        return Content;
    }

    public String getMoney() {
        return Money;
    }
}
