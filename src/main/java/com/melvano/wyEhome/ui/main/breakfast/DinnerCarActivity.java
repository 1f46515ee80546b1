/*
 * Lets the user pick a dinner car near their position and hands it back to the caller as a result.
 * On creation it asks for coarse location through DinnerCarActivityPermissionsDispatcher.
 * getLocation then starts LocationUtils, and the first fix, or a fixed fallback coordinate on
 * failure, is posted to the server with the "Type" and "CGRID" extras. The response is split into
 * up to two pinned-header sections, filtered by the search keyword and shown; tapping an open car
 * returns it under DINNER_CAR and finishes. Typing in the search box restarts a one-second timer
 * that repeats the whole locate-and-fetch cycle.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.etc.StatusBarUtil;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.SearchCarAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.LocationUtils;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.DinnerCar;
import com.melvano.wyEhome.entity.DinnerCarList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 早餐和中餐餐车选择
 */
@RuntimePermissions
public class DinnerCarActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView clearBtn;
    private EditText etSearch;
    /**
     * Extra key under which the chosen DinnerCar is returned in the result intent.
     */
    public final static String DINNER_CAR = "dinner_car";
    public final static int REQUEST_CAR_CODE = 123;
    private String type;
    /**
     * Defaults to 0 when the caller passes no CGRID; sent to the server only when type is "009".
     */
    private long cgrid;
    /**
     * Latest search text; getData reads it to filter each response after it arrives.
     */
    private String keyword;
    private SearchCarAdapter adapter;
    private PinnedHeaderListView lv_cars;
    private RelativeLayout failView;
    /**
     * Sections backing the adapter; getData clears and refills this same list before notifying the
     * adapter.
     */
    private List<DinnerCarList> cars;
    private HttpTools httpTools;
    /**
     * Debounce timer for the search box; it is replaced after every edit and cancelled before the
     * next edit and in onDestroy.
     */
    private Timer timer;
    private LocationUtils locationUtils;
    /**
     * Set by the first location callback so that later callbacks from the same client fire no
     * extra requests.
     */
    private boolean locationMark ;
    private SweetAlertDialog pDialog;
    private static final String TAG="DinnerCarActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_car);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.top_bar_color),0);

        httpTools = new HttpTools(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("Type");
        cgrid = intent.getLongExtra("CGRID", 0);
        initView();
    }

    private void initView() {
        FontIconTextView backBtn = (FontIconTextView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        // Non-cancelable progress dialog, shown while locating and dismissed when the request
        // finishes or locating fails.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);

        failView = (RelativeLayout) findViewById(R.id.fail_location);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

        lv_cars = (PinnedHeaderListView) findViewById(R.id.lv_cars);
        etSearch = (EditText) findViewById(R.id.et_search);
        timer = new Timer();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Cancelling the pending timer and stopping the current location client on each
                // keystroke means only the last edit, one second after typing stops, starts a new
                // search. Example: typing three letters within a second schedules three timers,
                // but only the third survives to run.
                if (timer != null) {
                    timer.cancel();
                }
                if (locationUtils != null) {
                    locationUtils.stopLocationClient();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();

                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }

                // A cancelled Timer cannot schedule again, so a fresh one is created on every
                // edit.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer thread, while getLocation touches dialogs
                        // and views, so the call is posted to the UI thread.
                        DinnerCarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLocation();
                            }
                        });
                    }
                }, 1000);

            }
        });

        cars = new ArrayList<>();
        adapter = new SearchCarAdapter(this, cars);
        lv_cars.setAdapter(adapter);

        // Runs getLocation at once if coarse location is already granted; otherwise it goes
        // through the rationale dialog or the system prompt first.
        DinnerCarActivityPermissionsDispatcher.getLocationWithCheck(this);

        lv_cars.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                chooseCar(section, position);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });


    }

    private void chooseCar(int section, int position) {
        // The section index picks the group (usual cars first, when present), and the position
        // picks the car inside it.
        DinnerCar bd = cars.get(section).getDinnerCars().get(position);
        // Cars whose ShopStatus is not "Y" are rejected unless type is "009", where any car can be
        // picked. Example: status "N" with type "005" shows the error, while the same car with
        // type "009" is returned.
        if (!"Y".equals(bd.getShopStatus())&&!"009".equals(type)) {
            final SweetAlertDialog errorDialog = new SweetAlertDialog(DinnerCarActivity.this, SweetAlertDialog.ERROR_TYPE);
            // Uses the server's ShowAlter text when present, otherwise a default closed-car
            // message.
            errorDialog.setTitleText(TextUtils.isEmpty(bd.getShowAlter())?"该餐车未营业！":bd.getShowAlter());
            errorDialog.show();
            // Closes the error dialog after one second so the list is usable again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorDialog.dismissWithAnimation();
                }
            }, 1000);
        } else {
            Intent intent = new Intent();
            intent.putExtra(DINNER_CAR, bd);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getLocation() {
        // Reset so that the new client's first fix is accepted.
        locationMark=false;
        // A new client is built on every call; on the search path, onTextChanged has already
        // stopped the previous one.
        locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.setOnLocationClientListener(new LocationUtils.OnLocationClientListener() {
            @Override
            public void onReceive(BDLocation bdLocation) {
                if (bdLocation != null) {
                    //防止重复
                    if(!locationMark) {
                        locationMark=true;
                        getData(bdLocation.getLongitude(), bdLocation.getLatitude());
                    }
                } else {                    //若定位失败
                    // On a null fix the user is told, the dialog is closed and the list is still
                    // loaded from fixed fallback coordinates; locationMark stays unset.
                    Toast.makeText(DinnerCarActivity.this,"定位失败",Toast.LENGTH_SHORT).show();
                    pDialog.dismissWithAnimation();
                    //使用默认坐标
                    getData(117.069280,36.663231);
                }
            }
        });
        locationUtils.startLocationClient();
        // The progress dialog stays up until getData's onFinish, or the failure branch, dismisses
        // it.
        pDialog.show();
    }
    /**
     * Called by the dispatcher when a rationale is due. Allow calls request.proceed() to ask the
     * system again, and Deny calls request.cancel(), which ends in showDeniedForCamera.
     */
    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call getLocation or one of the denial
        // handlers.
        DinnerCarActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void getData(double longitude, double Latitude) {
        JsonCallBack callBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after both success and error, closing the progress dialog that getLocation
                // opened.
                pDialog.dismissWithAnimation();

            }

            @Override
            public void onResult(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<DinnerCar>>() {
                    }.getType();
                    // Both arrays are read as JSON strings; a missing key throws JSONException,
                    // which skips the update and leaves the previous list and view state as they
                    // were.
                    List<DinnerCar> otherCars = gson.fromJson(response.getString("ListOtherCar"), listType);
                    List<DinnerCar> orderCars = gson.fromJson(response.getString("ListOrderCar"), listType);
                    cars.clear();
                    // Sections are added only for non-empty lists, so there are zero, one or two
                    // groups, with usual cars always before nearby ones.
                    if (orderCars != null && orderCars.size() != 0)
                        cars.add(new DinnerCarList("常用餐车", orderCars));
                    if (otherCars != null && otherCars.size() != 0)
                        cars.add(new DinnerCarList("附近推荐餐车", otherCars));
                    // Filtering happens on the client, by substring match on the car name against
                    // the fetched lists.
                    if (!TextUtils.isEmpty(keyword)) {
                        for (int i = 0; i < cars.size(); i++) {
                            List<DinnerCar> dcs = cars.get(i).getDinnerCars();
                            for (int j = 0; j < dcs.size(); j++) {
                                String name = dcs.get(j).getDiningCarName();
                                if (!name.contains(keyword)) {
                                    // After index j is removed, the next car shifts into j, so j--
                                    // makes the loop test it. Example: in [A, B, C] where B does
                                    // not match, B is removed at j=1, C moves to 1, j becomes 0
                                    // and then 1 again, and C is checked. Sections emptied by the
                                    // filter stay in the list.
                                    dcs.remove(j);
                                    j--;
                                }
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    failLoad(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception error) {
                // A network failure swaps the list for the retry view.
                failLoad(true);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };

        try {
            JSONObject jo = new JSONObject();
            jo.put("Longitude", longitude);
            jo.put("Latitude", Latitude);
            // A null or empty type is sent as an empty string.
            jo.put("Business_TypeID", TextUtils.isEmpty(type) ? "" : type);

            // CGRID is added only for type "009".
            if ("009".equals(type)) {
                jo.put("CGRID", cgrid);
            }

            RequestInfo requestInfo = new RequestInfo(
                    VolleyApi.URL_HOME + VolleyApi.ACTION_GET_DINNER_CARS, new ApiParams());
            httpTools.sendJsonRequest(requestInfo, jo, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client and cancelling the timer keeps either from calling back into a
        // destroyed activity.
        if (locationUtils != null) {
            locationUtils.stopLocationClient();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;
            // Retry tap on the failure view. It reuses the existing client if there is one,
            // resetting locationMark so its next fix triggers getData; otherwise getLocation
            // builds a new one.
            case R.id.fail_location:
                if(locationUtils!=null) {
                    locationMark=false;
                    locationUtils.startLocationClient();
                    pDialog.show();
                }else {
                    getLocation();
                }
                break;
        }
    }

    /**
     * 显示 失败视图
     */
    private void failLoad(boolean isFailed) {
        // The click listener is attached only here, so the retry view responds only after a
        // failure.
        if (isFailed) {
            failView.setVisibility(View.VISIBLE);
            failView.setOnClickListener(this);
            lv_cars.setVisibility(View.GONE);
        } else {
            failView.setVisibility(View.GONE);
            lv_cars.setVisibility(View.VISIBLE);
        }
    }

}
