/*
 * Wraps one application-wide SharedPreferences file behind static helpers. getInstance has to run
 * once to create the singleton. After that, reads go through getAll, and each write picks the
 * typed put from the value's runtime class. Writes use commit, so each call blocks until the file
 * is saved.
 */
package com.melvano.wyEhome.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：保存在 SharedPreferences 里，取出时仍是存入时的类型（String、Boolean、Integer、Long、Float），
 * 没有存过的键取出 null；getInstance 之前还读不到设置，也取出 null。
 */
public class AppSetting {
    public static final String PREFERENCES_NAME = "wyEhome_setting";
    private static AppSetting instance;
    private final SharedPreferences preferences;

    private AppSetting(Context context) {
        // Using the application context keeps the singleton from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static AppSetting getInstance(Context context) {
        if (instance == null) {
            instance = new AppSetting(context);
        }
        return instance;
    }

    public static Object getValueFromAppSetting(String key) {
        return instance == null ? null : instance.preferences.getAll().get(key);
    }

    public static void putValueToAppSetting(String key, Object value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        // Passing null deletes the key, so a later read returns null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored through toString. For example, a Double 1.5 comes back as
            // the String "1.5".
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public static void clear(String... keys) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
