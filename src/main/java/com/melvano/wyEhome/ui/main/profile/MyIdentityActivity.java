/*
 * Manages the user's list of registered communities: it lists them, lets the user add one, and
 * lets the user choose the default. onStart attaches the pull-to-refresh handler and starts a
 * refresh, which calls getIdentities and replaces the shared data list. The top-bar right button
 * opens RegisterActivity, and any result from it refreshes the list again. Choosing a default
 * posts the phone, community and house IDs. A success alert is shown with type 2, and when it is
 * dismissed, dismiss closes this screen with RESULT_OK.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.divider.DividerItemDecoration;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.profile.MyIdentityAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.profile.MyIdentify;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.register.RegisterActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIdentityActivity extends BaseActivity
        implements MyIdentityAdapter.OnDefaultClickListener, BaseActivity.DismissClickListener {

    private RecyclerView recyclerView;
    private MyIdentityAdapter myIdentityAdapter;
    /**
     * The same list instance is given to the adapter in onCreate and refilled in place by
     * getIdentities, so row positions in onDefaultClick index into it.
     */
    private ArrayList<MyIdentify> data;
    private DividerItemDecoration dividerItemDecoration;
    private PtrClassicFrameLayout ptr;

    private HttpTools httpTools;
    /**
     * The progress dialog cannot be cancelled, so it stays up until the set-default request
     * finishes.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_identity);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        topbar.getTitleView().setText("我的小区");
        setRightTitle("添加");
        dividerItemDecoration = new DividerItemDecoration(this, 1, new ColorDrawable(Color.parseColor("#ff00ff")));
        dividerItemDecoration.setHeight(20);
        recyclerView = (RecyclerView) findViewById(R.id.my_identifies);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        data = new ArrayList<>();
        myIdentityAdapter = new MyIdentityAdapter(data, this);
        myIdentityAdapter.setDefaultClickListener(this);
        recyclerView.setAdapter(myIdentityAdapter);
        setDismissClickListener(this);

        httpTools = new HttpTools(this);
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.LOADING));
        dialog.setCancelable(false);

        // The request code must be set before onRightClick uses it; onActivityResult compares
        // against the same field.
        REQUESTCODE = 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册成功后回到此页面时，需要执行的操作
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr_identify_list);
        // The handler is attached in onStart, which runs again when the user comes back from
        // RegisterActivity, so the list reloads each time the screen returns to view.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getIdentities();
            }
        });
        ptr.autoRefresh();

    }

    private int REQUESTCODE;

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE) {
            // Refreshes for any result code, so returning from registration reloads the list
            // whether or not an item was added.
            ptr.autoRefresh();
        }
    }

    private void getIdentities() {

        RequestInfo requestInfo =
                new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_USER_IDENTITIES, new ApiParams());
        httpTools.post(requestInfo, new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Closes the refresh header after either success or failure.
                ptr.refreshComplete();
            }

            @Override
            public void onResult(String response) {
                Gson gson = new Gson();
                List<MyIdentify> temp = gson.fromJson(response, new TypeToken<List<MyIdentify>>() {
                }.getType());

                if (data.size() > 0) {
                    data.clear();
                }

                // Clearing and refilling the list replaces its contents, so a refresh never shows
                // the same entry twice.
                data.addAll(temp);

                //更新列表
                myIdentityAdapter.update(data);
            }

            @Override
            public void onError(Exception e) {
                // Type 1 alerts are ignored by dismiss, so the user stays on this screen.
                showAlert("加载失败，请重试", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        });
    }

    private void setRightTitle(String title) {
        Button button = topbar.getRightButton();
        button.setText(title);
    }


    @Override
    public void onDefaultClick(int position) {
        final MyIdentify myIdentify = data.get(position);
        RequestInfo requestInfo =
                new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_USER_UPDATE_IDENTITY,
                        new ApiParams()
                                .with("UserID", (String)AppSetting.getValueFromAppSetting("PHONE"))
                                .with("ComID", myIdentify.getCOMMUNITYID())
                                .with("HouseID", myIdentify.getHOUSEID()));
        httpTools.post(requestInfo, new HttpCallback() {

            @Override
            public void onStart() {
                if (dialog != null) dialog.show();
            }

            @Override
            public void onFinish() {
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onResult(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // The reply's Result flag picks the alert type. True shows ReturnMsg as type 2
                    // and stores the community name under "AddressCom". False shows it as type 1,
                    // which keeps the screen open.
                    if (jsonObject.getBoolean("Result")) {
                        showAlert(jsonObject.getString("ReturnMsg"), 2);

                        AppSetting.putValueToAppSetting("AddressCom", myIdentify.getCOMMUNITYName());

                    } else {
                        showAlert(jsonObject.getString("ReturnMsg"), 1);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON only logs the exception and shows no alert.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("设置失败，请检查网络", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        });
    }

    @Override
    public void dismiss(int type) {
        // Only type 2, the successful set-default alert, returns RESULT_OK and closes the screen;
        // other types just dismiss the alert.
        if (2 == type) {
            //已经选择好了地址，返回上一页
            setResult(RESULT_OK);
            finish();
        }
    }
}
