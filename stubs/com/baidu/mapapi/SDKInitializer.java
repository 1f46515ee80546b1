/* Stand-in for the Baidu map and location SDK (map and location service, not served): the start of the map SDK. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
