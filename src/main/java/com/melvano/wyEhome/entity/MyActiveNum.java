/*
 * Holds the join count as a string, so callers parse it before comparing.
 */
package com.melvano.wyEhome.entity;

/**
 * 参加活动的次数
 */
public class MyActiveNum {
    private String JoinNum;

    public String getJoinNum() {
        return JoinNum;
    }
}
