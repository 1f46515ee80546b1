/*
 * Shows the user's saved addresses loaded from the server and lets them add, edit or delete
 * entries. When started with CHOOSE_TYPE true, it also lets the user tap one address to hand back
 * to the caller. The addresses list is shared by reference with MyAddressAdapter, so getData
 * refills it in place and then only notifies the adapter. lv_state switches between browsing (0)
 * and editing (1) through the top bar's right button, and startEdit and exitEdit swap the row-tap
 * and adapter button listeners to match. A chosen address, or the first one loaded, is also
 * written to AppSetting under the common-address keys.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity {
    /**
     * intent的key
     */
    public static final String CHOOSE_TYPE = "choose_type";
    /**
     * Extra key under which takeAddressToOrder returns the chosen UserAddress.
     */
    public static final String ADDRESS_OBJ = "result";
    public static final int GET_ADDRESS_REQUEST=111;

    private ListView lv_address;
    private Button edit_address;
    private HttpTools httpTools;
    private Button rBtn;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place; a new
     * list assigned here would not reach the adapter.
     */
    private List<UserAddress> addresses;
    private MyAddressAdapter adapter;
    /**
     * Only when true does tapping a row (outside edit mode) store and return the address.
     */
    private boolean isChooseToOrder;
    /**
     * 0 while browsing, 1 while editing; onRightClick chooses startEdit or exitEdit from it, and
     * any other value does nothing.
     */
    private int lv_state;
    /**
     * Request code matched in onActivityResult; it is set to 2 at the end of onCreate.
     */
    private int LOGINREQUEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        isChooseToOrder = getIntent().getBooleanExtra(CHOOSE_TYPE, false);
        httpTools = new HttpTools(this);
        topbar.getTitleView().setText("常用地址");
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        rBtn = topbar.getRightButton();
        rBtn.setText("编辑");
        rBtn.setTextSize(15);
        rBtn.setCompoundDrawables(null,null,null,null);
        lv_address = (ListView) findViewById(R.id.lv_address);
        edit_address = (Button) findViewById(R.id.btn_edit_address);
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        // Needs lv_address to be found first, because initData attaches the adapter and row
        // listener to it.
        initData();

        LOGINREQUEST=2;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, so loginState is re-run after returning from
        // any other screen.
        if(hasFocus)
        {
            AppSetting.getInstance(this);
            loginState();
        }

    }


        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the screen started with the login request code returns anything but RESULT_OK, the
        // top bar's left-button handler is run.
        if(LOGINREQUEST==requestCode){
            if(Activity.RESULT_OK!=resultCode)
                onLeftClick(null);
        }
    }




    /**
     * Builds the empty list and adapter that getData later fills. In choose mode, a row tap writes
     * that address to the common-address settings and returns it through takeAddressToOrder.
     * lv_state is still 0 on this first call.
     */
    private void initData() {
        addresses = new ArrayList<>();
        adapter = new MyAddressAdapter(this, addresses);
        lv_address.setAdapter(adapter);
        if (isChooseToOrder) {
            if (lv_state==0) {
                lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppSetting.putValueToAppSetting("COMMONNAME",addresses.get(position).getName());
                        AppSetting.putValueToAppSetting("COMMONPHONE",addresses.get(position).getPhone());
                        AppSetting.putValueToAppSetting("CommonAddress",addresses.get(position).getAddressMain());
                        AppSetting.putValueToAppSetting("CommonAddressID",addresses.get(position).getID());
                        AppSetting.putValueToAppSetting("CommonAddressDetail",addresses.get(position).getAddressDetaile());
                        takeAddressToOrder(addresses.get(position));
                        finish();
                    }
                });
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so an address added or edited in AddAddressActivity shows up
        // when the user comes back here.
        getData();
    }

    /*
    更新常用地址列表
     */
    private void getData() {
        JsonArrayCallBack jsonArrayCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonArray) {
                // A null response leaves the current list and settings untouched.
                if (null == jsonArray)
                    return;
                addresses.clear();
                Gson gson = new Gson();
                // A TypeToken is needed because a generic list type cannot be passed to Gson as a
                // plain class.
                Type listType = new TypeToken<LinkedList<UserAddress>>() {
                }.getType();
                List<UserAddress> temp = gson.fromJson(jsonArray.toString(), listType);
                addresses.addAll(temp);

                // The first address becomes the stored common address. An empty result clears the
                // list but keeps whatever common address was stored before.
                if (temp.size()>0){
                    AppSetting.getInstance(MyAddressActivity.this);
                    AppSetting.putValueToAppSetting("COMMONNAME",temp.get(0).getName());
                    AppSetting.putValueToAppSetting("COMMONPHONE",temp.get(0).getPhone());
                    AppSetting.putValueToAppSetting("CommonAddressID",addresses.get(0).getID());
                    AppSetting.putValueToAppSetting("CommonAddress",temp.get(0).getAddressMain());
                    AppSetting.putValueToAppSetting("CommonAddressDetail",temp.get(0).getAddressDetaile());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onLoading(long l, long l1) {

            }

            @Override
            public void onCancelled() {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ADDRESS_LIST, null);
        httpTools.sendJsonArrayRequest(requestInfo, null, jsonArrayCallBack);
    }

    /*
    点击添加常用地址
     */
    private void addAddress() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivity(intent);
    }

    /*
    删除地址
     */
    private void deleteAddress(UserAddress address) {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                Log.d("delete address:", jsonObject.toString());
                getData();
                startEdit();
            }

            @Override
            public void onError(Exception e) {
                showAlert("删除失败", 1);

            }

            @Override
            public void onLoading(long l, long l1) {

            }

            @Override
            public void onCancelled() {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_DELETE_ADDRESS, null);
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body holds only the address ID. Cancelling the dialog sends nothing.
            jsonObject.put("ID", address.getID());
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("删除此地址？")
                    .setCancelText("取消").setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    将选中的地址返回给调用页
     */
    private void takeAddressToOrder(UserAddress address) {
        Intent data=new Intent();
        // Passing a UserAddress as an extra uses the Serializable or Parcelable overload of
        // putExtra.
        data.putExtra(ADDRESS_OBJ,address);
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    /*
    开启编辑
     */
    private void startEdit() {
        rBtn.setText("取消");
        // Row taps are removed in edit mode, so tapping a row cannot return an address while the
        // delete and edit icons are showing.
        lv_address.setOnItemClickListener(null);
        adapter.setEdit(true);
        adapter.setOnDeleteClickListener(new MyAddressAdapter.OnDeleteClickListener() {
            @Override
            public void deldte(UserAddress userAddress) {
                deleteAddress(userAddress);
            }
        });
        adapter.setOnEditClickListener(new MyAddressAdapter.OnEditClickListener() {
            @Override
            public void edit(UserAddress userAddress) {
                // Opens the same add screen with the address under EDIT_ADDRESS; the change
                // appears when onStart reloads the list.
                Intent intent = new Intent(MyAddressActivity.this, AddAddressActivity.class);
                intent.putExtra(AddAddressActivity.EDIT_ADDRESS, userAddress);
                startActivity(intent);
            }
        });
        adapter.notifyDataSetChanged();
        lv_state = 1;
    }

    /*
    关闭编辑
     */
    private void exitEdit() {
        rBtn.setText("编辑");
        adapter.setOnEditClickListener(null);
        adapter.setOnDeleteClickListener(null);
        // The row-tap listener is restored only in choose mode. This listener does not call finish
        // itself; takeAddressToOrder does.
        if (isChooseToOrder) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppSetting.putValueToAppSetting("COMMONNAME",addresses.get(position).getName());
                    AppSetting.putValueToAppSetting("COMMONPHONE",addresses.get(position).getPhone());
                    AppSetting.putValueToAppSetting("CommonAddress",addresses.get(position).getAddressMain());
                    AppSetting.putValueToAppSetting("CommonAddressID",addresses.get(position).getID());
                    AppSetting.putValueToAppSetting("CommonAddressDetail",addresses.get(position).getAddressDetaile());
                    takeAddressToOrder(addresses.get(position));
                }
            });
        }
        adapter.setEdit(false);
        adapter.notifyDataSetChanged();
        lv_state = 0;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        switch (lv_state) {
            case 0:
                startEdit();
                break;
            case 1:
                exitEdit();
                break;
            default:
                break;
        }
    }



}
