/* Stand-in for the Baidu map and location SDK (map and location service, not served). There is no positioning device here:
 * start() reports the location named by the system property baidu.location
 * ("latitude,longitude,city,district,street"), or a default one in Qingdao. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT = "36.0671,120.3826,青岛市,市南区,香港中路";
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The location that this device reports. */
    public static BDLocation getSettingLocation() {
        String[] p = System.getProperty("baidu.location", DEFAULT).split(",", 5);
        return new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]), p[2], p[3], p[4]);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = getSettingLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
