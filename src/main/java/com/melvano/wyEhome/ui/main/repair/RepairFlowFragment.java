/*
 * Fragment form of the repair progress screen. It reads the "Boid" extra from its host activity's
 * intent, lists every status record for that form through RepairFlowAdapter, and lets the user
 * cancel the form. onCreateView calls initView, which binds the adapter to the shared orders list,
 * wires the cancel dialog and starts getData. getData refills orders in place and notifies the
 * adapter. A successful cancel shows an alert of type 2, and dismiss, registered as the dismiss
 * listener, finishes the host activity on that type.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.repair.RepairFlowAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.RepairOrder;
import com.melvano.wyEhome.ui.main.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DismissClickListener so that initView can register dismiss(int) through
 * setDismissClickListener.
 */
public class RepairFlowFragment extends BaseFragment implements BaseFragment.DismissClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ListView listView;
    private Button submitBtn;
    private RepairFlowAdapter adapter;
    private OnFragmentInteractionListener mListener;
    /**
     * The adapter's backing list. getData clears and refills this same instance instead of
     * replacing it, because the adapter was built on this reference.
     */
    private List<RepairOrder> orders;
    private Intent intent;

    public RepairFlowFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RepairFlowFragment.
     */
    public static RepairFlowFragment newInstance(String param1, String param2) {
        RepairFlowFragment fragment = new RepairFlowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Form ID from the host activity's intent, empty until onCreateView runs.
     */
    String orderId = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_repair_flow, container, false);
        // The ID comes from the activity's intent, not from the fragment arguments, so it depends
        // on the host activity having been started with the Boid extra.
        intent = getActivity().getIntent();
        orderId = intent.getStringExtra("Boid");
        initView(view, orderId);
        return view;
    }

    /**
     * orderId is final so the anonymous confirm listener can capture it. It shadows the field of
     * the same name.
     */
    private void initView(View view, final String orderId) {
        orders = new ArrayList<>();
        listView = (ListView)view.findViewById(R.id.repair_flow);
        submitBtn = (Button)view.findViewById(R.id.btn_next);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定取消")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Cancelling needs at least one loaded status record.
                                if(orders.size() > 0){
                                    CancleRepair(orderId);
                                }
                            }
                        })
                        .show();
            }
        });
        adapter = new RepairFlowAdapter(orders, getContext());
        listView.setAdapter(adapter);
        getData(orderId);
        setDismissClickListener(this);
    }

    /**
     * Posts the form ID as a JSON body to the cancel endpoint. issuccessful true maps to alert
     * type 2 and false to type 1, while malformed JSON or a request error gives a generic type-1
     * error.
     */
    private void CancleRepair(String orderId){
        JsonCallBack httpResult = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.setTitleText("取消中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try{
                    if (jsonObject.getBoolean("issuccessful")) {
                        showAlert(jsonObject.getString("msg"), 2);
                    } else {
                        showAlert(jsonObject.getString("msg"), 1);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    showAlert("服务器端异常", 1);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showAlert("服务器端异常", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_CANCLE, new ApiParams());
        HashMap<String, String> map = new ApiParams().with("RepairFormID", orderId);
        JSONObject jsonObject = new JSONObject(map);
        // Builds a new HttpTools from the current context for each request rather than keeping one
        // in a field.
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.sendJsonRequest(requestInfo, jsonObject, httpResult);
    }

    private void getData(String orderId) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String result) {
                Log.d("myrepair", result);
                Gson gson = new Gson();
                // TypeToken keeps the LinkedList<RepairOrder> element type so Gson returns typed
                // records from the JSON array.
                Type listType = new TypeToken<LinkedList<RepairOrder>>(){}.getType();
                if(orders.size()>0){
                    orders.clear();
                }
                List<RepairOrder> temp = gson.fromJson(result, listType);
                orders.addAll(temp);
                // The cancel button shows only when there is exactly one record. With 0 or 2 or
                // more records it is INVISIBLE, which still keeps its space in the layout.
                submitBtn.setVisibility(orders.size() == 1? View.VISIBLE : View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed status request leaves the list as it was and shows a generic type-1
                // alert, which dismiss ignores.
                showAlert("服务器端异常", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_STATUS, new ApiParams().with("RepairFormID", orderId));
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.post(requestInfo, httpCallback);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Only type 2, the code used after a successful cancel, closes the host activity with the
     * slide-out animation. Type 1 alerts leave the screen open.
     */
    @Override
    public void dismiss(int type) {
        if(2 == type){
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.slide_out_right);
        }
    }
}
