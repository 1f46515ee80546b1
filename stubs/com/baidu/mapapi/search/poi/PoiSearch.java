/* Stand-in for the Baidu map and location SDK (map and location service, not served). With no map data here, a search answers
 * the typed keyword as one place at this device's location (LocationClient), on its first page only. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        final List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (option.pageNum == 0 && option.keyword != null && option.keyword.trim().length() > 0) {
            BDLocation here = LocationClient.getSettingLocation();
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.address = (option.city != null ? option.city : here.getCity()) + here.getDistrict() + here.getStreet();
            pois.add(poi);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(new PoiResult(pois));
            }
        });
        return true;
    }
}
