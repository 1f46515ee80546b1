/*
 * Static string and int accessors over the app's shared preferences file, reached through
 * WyEHomeApplication.context, which must be set before any call.
 */
package com.melvano.wyEhome;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvano.wyEhome.common.AppSetting;

/**
 * 旧版本的设置读写，存在 AppSetting 的同一份 SharedPreferences 里，所以两边读到的是同一个值
 */
public class AndroidSharedPreferences {

    private static SharedPreferences preferences() {
        return WyEHomeApplication.context.getSharedPreferences(AppSetting.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Reading through getAll avoids a type mismatch: any stored type comes back as its string
        // form, so a stored int 5 gives "5".
        Object value = preferences().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously before returning.
        preferences().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        Object value = preferences().getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Falls back to parsing the stored text, so "42" gives 42, and text that is not an int
        // returns defValue.
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }
}
