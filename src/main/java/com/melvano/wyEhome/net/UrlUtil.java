package com.melvano.wyEhome.net;

import com.melvano.wyEhome.common.VolleyApi;

/**
 * 旧版的地址：与 VolleyApi 同名的取 VolleyApi 的值，栏目页是 WEB_HOME 下按 source 区分的通知页
 */
public class UrlUtil {
    public static final String WEB_HOME = VolleyApi.WEB_HOME;
    public static final String ACTION_ITEM_GONGGAO = "/MAP/MAPNotice/Index?source=Communitys";
    public static final String ACTION_ITEM_FUWU = "/MAP/MAPNotice/Index?source=Service";
    public static final String ACTION_ITEM_HUODONG = "/MAP/MAPNotice/Index?source=Activity";
    public static final String ACTION_ITEM_SH_TIESHI = "/MAP/MAPNotice/Index?source=Lifetips";
    public static final String ACTION_ITEM_TG_YOUHUI = "/MAP/MAPNotice/Index?source=Favourable";
    public static final String ACTION_ITEM_SHANGJIA = "/MAP/MAPNotice/Index?source=Bussiness";
}
