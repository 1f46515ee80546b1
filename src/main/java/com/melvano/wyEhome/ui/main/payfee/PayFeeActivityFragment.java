/*
 * Shows the payment history in a list that reloads on pull-down and pages on scroll-up. Both
 * gestures call getHistory, which posts a JSON body with a row ID and a slide type and parses the
 * returned array into PayFee objects. A "D" refresh that returns rows replaces the shared payFees
 * list and builds a new adapter. A "U" load-more appends rows and notifies that adapter; it runs
 * only when payFees already holds rows, and only a refresh puts the first rows there. Tapping the
 * empty view starts another refresh.
 */
package com.melvano.wyEhome.ui.main.payfee;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.payfee.PayFeeAdater;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.PayFee;
import com.melvano.wyEhome.ui.main.BaseFragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费记录列表fragment，支持下拉刷新与上拉加载更多
 */
public class PayFeeActivityFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {

    /**
     * Read from the arguments in onCreate, defaulting to "001", and handed to every getHistory
     * call.
     */
    private String type;//缴费类型
    private String slideType;//滑动类型

    private EmptyView emptyView;//listView 为空时展示的空视图
    private OnFragmentInteractionListener mListener;//fragment交互接口
    private ListView listView;

    /**
     * Both gestures share this list: a refresh replaces its contents and a load-more appends to
     * it. Its last element's ID is the cursor for the next page. It is created in onCreate, before
     * any view callback can read it.
     */
    private List<PayFee> payFees; //缴费记录
    private PayFeeAdater adapters;//缴费适配器


    private static final String ARG_PARAM1 = "PayType";//缴费类型
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        } else {
            type = "001";
        }
        slideType = "";

        payFees = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay_fee, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_pay_fee);
        //设置空view
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        // The next two calls move the empty view to the last position among the list parent's
        // children.
        emptyView.setErrorInfo(getString(R.string.empty_pay_fee), R.mipmap.none_payment);
        ((ViewGroup) listView.getParent()).removeView(emptyView);
        ((ViewGroup) listView.getParent()).addView(emptyView);


        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_pay_main);
        // The refresh header stays visible for at least 1000 ms, even when the response arrives
        // sooner.
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_pay);
        loadMoreListViewContainer.useDefaultHeader();

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only while the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                if (loadMoreListViewContainer != null) {
                    // Sets the footer with the same (true, true) flags a non-empty page uses, so a
                    // footer finished with (false, false) by an empty page is set back before the
                    // list reloads.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }

                // Row ID 0 is sent as an empty RowID, which requests from the first record.
                getHistory(type, 0, "D");

            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Nothing is requested while the list is empty. Otherwise the last record's ID is
                // the cursor: a last row with ID 7 sends RowID 7 with type "U".
                if(payFees.size()>0){
                    getHistory(type,payFees.get(payFees.size()-1).getID(),"U");
                }
            }
        });

        // Fires onRefreshBegin, so the first page loads as soon as the view is built.
        ptrClassicFrameLayout.autoRefresh();
        emptyView.setEmptyClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取缴费历史
     *
     * @param type      缴费类型
     * @param rowid     起始记录ID，为0时从头加载
     * @param slideType 滑动类型 下拉刷新为D，上拉加载为U
     */
    private void getHistory(String type, int rowid, final String slideType) {
        JsonArrayCallBack jsonCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the pull-down header. The load-more footer is finished separately in
                // onResult or onError.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                String json = jsonArray.toString();
                Log.d("myrepair", json);
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<PayFee>>() {
                }.getType();
                List<PayFee> temp = gson.fromJson(json, listType);
                // A "D" response with zero rows leaves the current list and adapter as they were.
                // Only a non-empty page clears the list and refills it.
                if(slideType.equals("D")){
                    if(temp.size()>0){
                        if(payFees.size()>0){
                            payFees.clear();
                        }
                        payFees.addAll(temp);
                        // A new adapter is built on each non-empty refresh, and later load-more
                        // pages reuse it through notifyDataSetChanged.
                        adapters = new PayFeeAdater(payFees,getContext());
                        listView.setAdapter(adapters);
                    }
                }else{
                    payFees.addAll(temp);
                    adapters.notifyDataSetChanged();
                    // Both flags follow whether the page had rows: 5 rows pass (true, true) and 0
                    // rows pass (false, false).
                    loadMoreListViewContainer.loadMoreFinish(temp.size()>0, temp.size()>0);
                }
                // The empty view's visibility follows the final list size, whichever gesture
                // produced it.
                if (payFees.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                }



            }

            @Override
            public void onError(Exception exception) {
                // The fragment may no longer have a context when the error arrives, so the toast
                // is skipped in that case.
                if (getContext() != null) {
                    Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Only a load-more failure updates the footer, passing (false, true). A refresh
                // failure leaves the footer as onRefreshBegin set it.
                if (!slideType.equals("D")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long loaded) {

            }
        };

        RequestInfo ri = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PAYSERV_HISTORY, new ApiParams());
        HttpTools ht = new HttpTools(getContext());
        JSONObject params = new JSONObject();
        try {
            // Row ID 0 becomes an empty string, so the first page sends RowID "" and later pages
            // send the numeric ID, e.g. 7. Type carries the slide type, "D" or "U".
            params.put("RowID", rowid == 0 ? "" : rowid);
            params.put("Type", slideType);
            ht.sendJsonArrayRequest(ri, params, jsonCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the empty view retries by running the same automatic refresh used on first load.
        ptrClassicFrameLayout.autoRefresh();
    }
}
