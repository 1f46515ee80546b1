/*
 * Form for adding a new address or editing an existing one. Edit mode is chosen when the intent
 * carries a UserAddress under EDIT_ADDRESS. In add mode the location label is filled from a
 * coarse-location fix, requested through the generated permission dispatcher, or from a search
 * screen. Saving checks the fields in a fixed order and posts them as JSON to the add or update
 * endpoint, and it finishes only when the server answers.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.baidu.location.BDLocation;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.LocationUtils;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AddAddressActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the address to edit.
     */
    public static String EDIT_ADDRESS = "edit_address";
    private HttpTools httpTools;
    /**
     * addressMain is set from the edited address or a location fix, but saveAddress sends the
     * label text instead.
     */
    private String name, phone, addressMain = "", addressDetail;
    /**
     * Coordinates stay empty strings unless a location fix arrives, and are sent as they are.
     */
    private String longitude = "", latitude = "";
    private EditText et_name, et_phone, et_address;
    private TextView tv_location;
    private LocationUtils locationUtils;
    /**
     * Null means add mode; non-null selects the edit title, the prefilled fields, the update URL
     * and the ID field.
     */
    private UserAddress userAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        userAddress = getIntent().getParcelableExtra(EDIT_ADDRESS);
        if (userAddress != null) {
            topbar.getTitleView().setText("修改地址");
        } else {
            topbar.getTitleView().setText("添加新地址");
        }
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        Button rBtn = topbar.getRightButton();
        rBtn.setText("保存");
        rBtn.setTextSize(15);
        // Clearing the drawables leaves the right button as the text-only save action.
        rBtn.setCompoundDrawables(null, null, null, null);
        httpTools = new HttpTools(this);
        initView();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Prefills the stored phone. In edit mode the address's own phone replaces it below.
        String  phone = (String) AppSetting.getValueFromAppSetting("PHONE");
        if(!TextUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }
        et_address = (EditText) findViewById(R.id.et_address);
        tv_location = (TextView) findViewById(R.id.tv_location);

        findViewById(R.id.rl_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAddressActivity.this, SearchAddressActivity.class);
                // Request code 123 is matched in onActivityResult to read the searched address.
                startActivityForResult(intent, 123);
            }
        });
        if (userAddress != null) {
            //编辑旧地址
            et_name.setText(userAddress.getName());
            et_phone.setText(userAddress.getPhone());
            et_address.setText(userAddress.getAddressDetaile());
            tv_location.setText(userAddress.getAddressMain());
            addressMain = userAddress.getAddressMain();
        } else {
            //定位当前地址
            AddAddressActivityPermissionsDispatcher.getLocationWithCheck(this);
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getLocation() {
        locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.setOnLocationClientListener(new LocationUtils.OnLocationClientListener() {
            @Override
            public void onReceive(BDLocation bdLocation) {
                // The client is stopped only on the first non-null fix. A null result leaves it
                // running, so a later fix can still fill the label.
                if (bdLocation != null) {
                    // City, district and street are joined with no separator.
                    String street = bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet();
                    tv_location.setText(street);
                    addressMain = street;
                    // Coordinates are stored as their decimal string form, ready for the JSON
                    // body.
                    longitude = String.valueOf(bdLocation.getLongitude());
                    latitude = String.valueOf(bdLocation.getLatitude());
                    locationUtils.stopLocationClient();
                } else {
                    tv_location.setText("定位失败,请点击此处选择");
                }
            }
        });
        locationUtils.startLocationClient();
    }


    /**
     * Shown when the system advises a rationale: Allow repeats the system request, and Deny goes
     * to the denied handler.
     */
    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code and ignores others.
        AddAddressActivityPermissionsDispatcher.onRequestPermissionsResult(AddAddressActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationUtils is null in edit mode or when location was never started.
        if (locationUtils != null) {
            locationUtils.stopLocationClient();
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        saveAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result changes only the label; addressMain and the coordinates keep their
        // earlier values.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            String addr = data.getStringExtra("address_search");
            tv_location.setText(addr);
        }
    }

    private void saveAddress() {
        // Checks run in order: name, phone present, phone format, location chosen, detail. The
        // first failure shows an error alert and nothing is sent.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        String tLocation = tv_location.getText().toString().trim();
        addressDetail = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showAlert("请输入姓名", SweetAlertDialog.ERROR_TYPE);
        } else if (TextUtils.isEmpty(phone)) {
            showAlert("请输入电话号码", SweetAlertDialog.ERROR_TYPE);
        } else if (!StringUtil.isMobile(phone)) {
            showAlert("手机号格式不正确", SweetAlertDialog.ERROR_TYPE);
        } else if ("定位失败,请点击此处选择".equals(tLocation) || "定位中...".equals(tLocation)) {
            showAlert("请添加定位位置", SweetAlertDialog.ERROR_TYPE);
        } else if (TextUtils.isEmpty(addressDetail)) {
            showAlert("请输入详细地址", SweetAlertDialog.ERROR_TYPE);
        } else {
            // On success the screen finishes without setting a result. On error it stays open so
            // the user can retry.
            JsonCallBack jsonCallBack = new JsonCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onResult(JSONObject result) {
                    Log.d("update address:", result.toString());
                    finish();
                }

                @Override
                public void onError(Exception e) {
                    showAlert("保存失败,请重试", SweetAlertDialog.ERROR_TYPE);
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onLoading(long count, long current) {

                }
            };
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Name", name);
                jsonObject.put("Phone", phone);
                // Read from the label so that a searched address is what gets saved.
                jsonObject.put("AddressMain", tv_location.getText().toString().trim());
                jsonObject.put("AddressDetaile", addressDetail);
                jsonObject.put("Longitude", longitude);
                jsonObject.put("Latitude", latitude);
                String url;
                if (userAddress == null) {
                    //添加
                    url = VolleyApi.URL_HOME + VolleyApi.ACTION_ADD_NEW_ADDRESS;
                } else {
                    //修改
                    jsonObject.put("ID", userAddress.getID());
                    url = VolleyApi.URL_HOME + VolleyApi.ACTION_UPDATE_ADDRESS;
                }
                RequestInfo requestInfo = new RequestInfo(url, null);
                httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
            } catch (JSONException e) {
                // If building the JSON fails, the exception is printed and no request is sent.
                e.printStackTrace();
            }
        }
    }
}
