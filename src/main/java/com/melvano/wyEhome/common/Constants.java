/*
 * Holds two static lookup tables filled once at class load. servers maps order type names to
 * service codes, and serverTitle maps codes to display names. A name therefore resolves to a title
 * in two steps, for example Washing to 002 to 上门洗衣.
 */
package com.melvano.wyEhome.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务类型：servers 由订单类型名找业务编号，serverTitle 由业务编号找业务名称
 */
public class Constants {
    public static final Map<String, String> servers = new HashMap<>();
    public static final Map<String, String> serverTitle = new HashMap<>();

    static {
        servers.put("FoodDistribution", "001");
        servers.put("Washing", "002");
        servers.put("HousEelectricalRepair", "004");
        servers.put("HousEelectricalClean", "005");
        servers.put("MobilePhoneRepair", "008");
        servers.put("SpellGroup", "009");
        servers.put("ThroughoutTheHouse", "010");
        servers.put("MallService", "018");
        serverTitle.put("001", "美食配送");
        serverTitle.put("002", "上门洗衣");
        serverTitle.put("003", "物业缴费");
        serverTitle.put("004", "家电维修");
        serverTitle.put("005", "家电清洗");
        serverTitle.put("008", "手机维修");
        serverTitle.put("009", "拼团");
        serverTitle.put("010", "缮屋服务");
        serverTitle.put("018", "商超服务");
    }

    /**
     * Reverse lookup by linear scan. If several keys share the value, the one returned depends on
     * HashMap iteration order. No match, such as 003 in servers, gives null.
     */
    public static String getKeyFromValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
