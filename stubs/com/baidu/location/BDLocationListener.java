/* Stand-in for the Baidu map and location SDK (map and location service, not served): receives a location. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
