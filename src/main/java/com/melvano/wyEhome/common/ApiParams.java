/*
 * Chains puts: new ApiParams().with("a", "1").with("a", "2") keeps only a=2.
 */
package com.melvano.wyEhome.common;

import java.util.HashMap;

/**
 * 请求参数：一个字符串表，with 可以连续调用
 */
public class ApiParams extends HashMap<String, String> {

    public ApiParams with(String key, String value) {
        put(key, value);
        return this;
    }
}
