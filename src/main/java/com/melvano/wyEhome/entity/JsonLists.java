/*
 * Shared helper behind the parser methods of the location entities: turns a JSON array string into
 * a list of the given class.
 */
package com.melvano.wyEhome.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的数组解析成列表；解析不了时为空列表
 */
final class JsonLists {
    private JsonLists() {
    }

    static <T> List<T> parse(String json, Class<T> cls) {
        try {
            // The element type is erased at runtime, so TypeToken.getParameterized builds the
            // List-of-cls type explicitly for Gson.
            List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            // Gson returns null for null or empty input; that case, like malformed JSON, ends as
            // an empty mutable list.
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<T>();
        }
    }
}
