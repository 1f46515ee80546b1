/*
 * Static string checks and builders: a blank test, mobile and email patterns, resource formatting,
 * and a query-string suffix for item pages.
 */
package com.melvano.wyEhome.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty, so "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    /** 中国大陆手机号：1 开头，第二位 3 到 9，共 11 位 */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /** 栏目页地址加上账号、小区和房屋 */
    public static String getItemUrl(String url, String account, String communityID, String houseID) {
        // Values are appended as given, without URL encoding. getItemUrl("u?x=1", "7", "3", "9")
        // gives u?x=1&_uid=7&CommunityID=3&HouseID=9.
        return url + "&_uid=" + account + "&CommunityID=" + communityID + "&HouseID=" + houseID;
    }
}
