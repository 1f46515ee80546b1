/*
 * Parses the map returned by the Alipay auth call. The three raw fields are copied, then result is
 * split on & and the result_code and auth_code pairs are cut after their = sign, optionally
 * stripping surrounding double quotes. A null map leaves every field null.
 */
package com.melvano.wyEhome.common;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、memo 和 result，result 里的 result_code、auth_code 在构造时取出
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            for (String value : result.split("&")) {
                // Example: result_code="X" gives X when removeBrackets is true, and keeps the
                // quotes when it is false.
                if (value.startsWith("result_code")) {
                    resultCode = getValue("result_code=", value, removeBrackets);
                } else if (value.startsWith("auth_code")) {
                    authCode = getValue("auth_code=", value, removeBrackets);
                }
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // The length check matters for a lone quote, which both starts and ends with a quote.
        // Without it, substring(1, 0) would throw.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
