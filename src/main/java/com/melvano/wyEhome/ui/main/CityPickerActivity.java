/*
 * Lists the opened cities passed in as the "city_list" extra and, when location permission allows,
 * looks up the device's city to offer it as a shortcut. Tapping a list row or the located-city
 * line both go through choose. choose stores city_name and city_code, calls
 * WyEHomeApplication.setHeader, returns RESULT_OK and finishes. PermissionsDispatcher drives
 * initLocation and the rationale, denied and never-ask handlers, and onRequestPermissionsResult
 * forwards its results. The located city is matched against the same list, so only an opened city
 * can be picked from the location line.
 */
package com.melvano.wyEhome.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.LocationUtils;
import com.melvano.wyEhome.ui.BaseActivity;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择城市：列出首页给出的开通城市（city_list），顶部是定位到的城市；选中后保存 city_name、city_code
 * （请求头 CityCode）并返回 RESULT_OK
 */
@RuntimePermissions
public class CityPickerActivity extends BaseActivity {
    /**
     * This is the source for both the list rows and location matching. It is never null after
     * onCreate.
     */
    private ArrayList<City> cities;
    private TextView locationView;
    private LocationUtils locationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("选择城市");
        cities = getIntent().getParcelableArrayListExtra("city_list");
        // If the extra is missing, an empty list is used, so the screen shows no rows instead of
        // failing in the loop below.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        // Names are added in the same order as cities, so an adapter position is also an index
        // into cities.
        ArrayList<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getCity_Name());
        }
        ListView listView = (ListView) findViewById(R.id.lv_city);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(cities.get(position));
            }
        });
        locationView = (TextView) findViewById(R.id.tv_location);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the matched City set by the location callback. It is null before a
                // fix arrives or when no opened city matched, and in that case a tap does nothing.
                City located = (City) v.getTag();
                if (located != null) {
                    choose(located);
                }
            }
        });
        // The generated dispatcher calls initLocation straight away if ACCESS_COARSE_LOCATION is
        // already granted. Otherwise it shows the rationale or asks for the permission first.
        CityPickerActivityPermissionsDispatcher.initLocationWithCheck(this);
    }

    private void choose(City city) {
        // Both values are saved before setHeader is called, and the activity only then reports
        // RESULT_OK, so the caller sees the new city once it gets the result.
        AppSetting.putValueToAppSetting("city_name", city.getCity_Name());
        AppSetting.putValueToAppSetting("city_code", city.getCity_Code());
        WyEHomeApplication.setHeader();
        setResult(RESULT_OK);
        finish();
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void initLocation() {
        locationView.setText("正在定位...");
        locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.setOnLocationClientListener(new LocationUtils.OnLocationClientListener() {
            @Override
            public void onReceive(BDLocation bdLocation) {
                // The client is stopped on the first callback, so only one reading is used.
                locationUtils.stopLocationClient();
                String name = bdLocation == null ? null : bdLocation.getCity();
                City located = null;
                // The loop does not break, so when several cities match, the last one in the list
                // wins. Matching works in either direction: a located name "Hangzhou City" matches
                // the entry "Hangzhou" through name.startsWith, and a shorter located name matches
                // a longer entry through the reverse test.
                for (City city : cities) {
                    if (name != null && (name.startsWith(city.getCity_Name()) || city.getCity_Name().startsWith(name))) {
                        located = city;
                    }
                }
                // The match, or null, is stored on the view for the click handler to read.
                locationView.setTag(located);
                // A null name shows the failure text. A name with no opened match gets the "not
                // opened" suffix and cannot be tapped to choose.
                locationView.setText("定位城市：" + (name == null ? "定位失败" : name) + (located == null ? "（未开通）" : ""));
            }
        });
        locationUtils.startLocationClient();
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed asks the system for the permission again. cancel below leads to
                        // the @OnPermissionDenied handler.
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showDeniedForCamera() {
        Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showNeverAskForCamera() {
        Toast.makeText(this, R.string.permission_location_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwards the grant results so the dispatcher can call initLocation or the denied or
        // never-ask handler.
        CityPickerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationUtils stays null when initLocation never ran, for example when the permission
        // was refused.
        if (locationUtils != null) {
            locationUtils.stopLocationClient();
        }
    }
}
