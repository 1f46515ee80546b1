/*
 * Builds parameter maps for Alipay calls and turns them into a signed query string. One of the
 * build*Map methods supplies the fields. buildOrderParam gives the URL-encoded key=value body, and
 * getSign signs the same keys over raw values, so a caller can join the two with &.
 */
package com.melvano.wyEhome.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝开放平台的请求参数：授权串、换取 access_token、取用户信息，以及按键排序后的 RSA2 签名
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", "RSA2");
        return map;
    }

    /** 换取 access_token 的参数；rsaPublic 是应用公钥，只用于校验返回，这里不参与请求 */
    public static Map<String, String> buildAccessTokenMap(String authCode, String appId, String rsaPublic) {
        Map<String, String> map = gatewayMap(appId, "alipay.system.oauth.token");
        map.put("grant_type", "authorization_code");
        map.put("code", authCode);
        return map;
    }

    public static Map<String, String> buildShareInfoMap(String accessToken, String appId) {
        Map<String, String> map = gatewayMap(appId, "alipay.user.info.share");
        map.put("auth_token", accessToken);
        return map;
    }

    private static Map<String, String> gatewayMap(String appId, String method) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("method", method);
        map.put("charset", "utf-8");
        map.put("sign_type", "RSA2");
        map.put("version", "1.0");
        // The timestamp uses the device's default time zone. Each build reads the clock again, so
        // the body and the signature have to come from the same map instance.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return map;
    }

    /** 按键排序的 key=value&...，值做 URL 编码 */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Sorting matches getSign's key order, so the body and the signature cover one sequence.
        // For example, keys method, app_id and charset become app_id, charset, method.
        for (String key : sortedKeys(map)) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /** sign=签名：按键排序的未编码 key=value&... 用 SHA256withRSA 签名；私钥无效时签名为空 */
    public static String getSign(Map<String, String> map, String rsaKey) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (content.length() > 0) content.append('&');
            // Values are signed unencoded while the body encodes them, so the signed text matches
            // the decoded body. A null value is signed as the text null.
            content.append(key).append('=').append(map.get(key));
        }
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    private static List<String> sortedKeys(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);
        return keys;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this fallback does not run in
            // practice.
            return value;
        }
    }
}
