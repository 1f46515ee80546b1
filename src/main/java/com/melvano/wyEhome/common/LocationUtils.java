/*
 * Owns one LocationClient and forwards each fix it delivers to whichever listener is set at that
 * moment. A single internal listener is registered in the constructor, so swapping listeners never
 * touches the client. Start and stop go straight to the client.
 */
package com.melvano.wyEhome.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：开始定位后每次得到位置都交给 OnLocationClientListener
 */
public class LocationUtils {
    private final LocationClient locationClient;
    private OnLocationClientListener listener;

    public interface OnLocationClientListener {
        void onReceive(BDLocation bdLocation);
    }

    public LocationUtils(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that arrive before a listener is set are dropped.
                if (listener != null) {
                    listener.onReceive(location);
                }
            }
        });
    }

    public void setOnLocationClientListener(OnLocationClientListener listener) {
        this.listener = listener;
    }

    public void startLocationClient() {
        locationClient.start();
    }

    public void stopLocationClient() {
        locationClient.stop();
    }
}
