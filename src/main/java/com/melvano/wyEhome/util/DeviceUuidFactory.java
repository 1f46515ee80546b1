/*
 * Gives a random UUID that is stored in SharedPreferences on first use and cached in a static
 * field. Every instance returns the same value until the app's data is cleared.
 */
package com.melvano.wyEhome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备标识：第一次生成后保存，以后一直不变
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static String uuid;

    public DeviceUuidFactory(Context context) {
        // Checked before locking; the lock guards the read-or-create step.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id == null) {
                    id = java.util.UUID.randomUUID().toString();
                    // commit writes synchronously, so the id is stored before it is handed out.
                    prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                }
                uuid = id;
            }
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
