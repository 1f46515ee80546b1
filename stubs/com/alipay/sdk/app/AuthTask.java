/*
 * Stand-in for the Alipay SDK's AuthTask (sign-in and payment service): the Alipay app is not installed
 * here, so every request answers resultStatus 6001 (the user cancelled) and nobody is authorised.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String info, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
