/*
 * Older address table kept alongside VolleyApi. Most constants copy a VolleyApi value, so changing
 * VolleyApi changes them too. The ACTION_ITEM constants are paths built from VolleyApi.PRE_URL and
 * a fixed section name and carry no host of their own, while ACTION_ITEM_BIANMIN already starts
 * with WEB_HOME.
 */
package com.melvano.wyEhome.net;

import com.melvano.wyEhome.common.VolleyApi;

/**
 * 旧版的地址：与 VolleyApi 同名或同路径的取 VolleyApi 的值；栏目页是 WEB_HOME 下按 source 区分的通知页
 */
public class UrlUtil {
    public static final String WEB_HOME = VolleyApi.WEB_HOME;
    public static final String URL_HOME = VolleyApi.URL_HOME;
    public static final String New_HOME = VolleyApi.New_HOME;
    /** 物业公司编号 */
    public static final String XIANG_TAI = "P01";

    public static final String ACTION_GET_CITY = VolleyApi.ACTION_GET_CITY;
    public static final String ACTION_GET_COMMUNITY = VolleyApi.ACTION_GET_COMMUNITY;
    public static final String ACTION_GET_BUILDING = VolleyApi.ACTION_GET_BUILDING;
    public static final String ACTION_GET_UNIT = VolleyApi.ACTION_GET_UNIT;
    public static final String ACTION_GET_HOUSES = VolleyApi.ACTION_GET_HOUSES;
    public static final String ACTION_GET_HOUSE_PHONE = VolleyApi.ACTION_GET_HOUSE_PHONE;
    /**
     * Takes VolleyApi.ACTION_ACCOUNT_FORGETPWD, so this name and that one point to the same path.
     */
    public static final String ACTION_ACCOUNT_CHANGPWD = VolleyApi.ACTION_ACCOUNT_FORGETPWD;
    public static final String ACTION_ACCOUNT_VARCODE = VolleyApi.ACTION_ACCOUNT_VARCODE;
    public static final String ACTION_GET_NOTICE = VolleyApi.ACTION_GET_NOTICE;
    public static final String ACTION_TAKE_TOPTENBLOG = VolleyApi.ACTION_TAKE_TOPTENBLOG;
    public static final String ACTION_TAKE_BOTTOMTENBLOG = VolleyApi.ACTION_TAKE_BOTTOMTENBLOG;
    public static final String ACTION_ITEM_RULE = VolleyApi.ACTION_ITEM_RULE;

    /**
     * Each item path is PRE_URL plus a section name; for example, joining WEB_HOME with
     * ACTION_ITEM_NOTICE gives WEB_HOME + PRE_URL + "Notice", the same shape as
     * ACTION_ITEM_BIANMIN below.
     */
    public static final String ACTION_ITEM_GONGGAO = VolleyApi.PRE_URL + "Communitys";
    public static final String ACTION_ITEM_FUWU = VolleyApi.PRE_URL + "Service";
    public static final String ACTION_ITEM_HUODONG = VolleyApi.PRE_URL + "Activity";
    public static final String ACTION_ITEM_SH_TIESHI = VolleyApi.PRE_URL + "Lifetips";
    public static final String ACTION_ITEM_TG_YOUHUI = VolleyApi.PRE_URL + "Favourable";
    public static final String ACTION_ITEM_SHANGJIA = VolleyApi.PRE_URL + "Bussiness";
    public static final String ACTION_ITEM_BAOXIU = VolleyApi.PRE_URL + "Repair";
    public static final String ACTION_ITEM_WY_TOUSHU = VolleyApi.PRE_URL + "Complaint";
    public static final String ACTION_ITEM_XIYI = VolleyApi.PRE_URL + "Washing";
    public static final String ACTION_ITEM_ZHAOCHAN = VolleyApi.PRE_URL + "Dining";
    public static final String ACTION_ITEM_ZHUANCHE = VolleyApi.PRE_URL + "Car";
    public static final String ACTION_ITEM_NOTICE = VolleyApi.PRE_URL + "Notice";
    /** 便民服务：整个地址 */
    public static final String ACTION_ITEM_BIANMIN = VolleyApi.WEB_HOME + VolleyApi.PRE_URL + "Convenience";
}
