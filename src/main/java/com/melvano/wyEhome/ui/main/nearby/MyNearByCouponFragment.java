/*
 * Shows one page of the user's coupon history, filtered by the "type" argument, with
 * pull-to-refresh for the first page and load-more for later pages. onCreate reads the filter,
 * onCreateView finds the views, and onStart registers both handlers and starts an automatic
 * refresh, so each start reloads the first page. getHistory posts the filter, a slide type and a
 * coupon number as JSON. Slide type "" replaces orders and installs a new adapter, while "U"
 * appends the page after the last coupon.
 */
package com.melvano.wyEhome.ui.main.nearby;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.nearby.NearByCouponAdater;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.BusinessDetail;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.widget.EmptyView;

import in.srain.cube.util.LocalDisplay;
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

public class MyNearByCouponFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private NearByCouponAdater adapters;
    /**
     * Rows shown by the adapter. The coupon number of its last element is the paging cursor for
     * load-more.
     */
    private List<BusinessDetail> orders;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private EmptyView emptyView;

    /**
     * Only ever set to "" here. getHistory's parameter of the same name shadows it, so each
     * callback sees the slide type of its own request.
     */
    private String slideType;

    public static MyNearByCouponFragment newInstance(String param1, String param2) {
        MyNearByCouponFragment fragment = new MyNearByCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyNearByCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // The filter comes from the "type" key; when there are no arguments at all it falls
            // back to "N".
            mParam2 = getArguments().getString("type");
        }else {
            mParam2 = "N";
        }
        slideType = "";
        orders = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_near_by_coupon, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handlers are registered here, after onCreateView has found the views they use and before
        // autoRefresh triggers the first load.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resets the load-more footer with hasMore true, so paging can resume once the
                // list has been replaced.
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                Log.d("type",mParam2);
                // An empty slide type and coupon number ask for the first page and take the
                // replace path in getHistory.
                getHistory(mParam2,"","");
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // With no rows there is no last coupon number to page from, so no request is sent.
                if (orders.size() > 0){
                    getHistory(mParam2,"U",orders.get(orders.size()-1).getCouponNum());}
            }
        });
        ptrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_nearby_coupon);
        //头部分隔区域
        View headerMarginView = new View(getContext());
        // The 20 dp spacer is a list header, so ListView positions run one ahead of adapter
        // positions.
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        listView.addHeaderView(headerMarginView);

        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo(getString(R.string.empty_coupon), R.mipmap.nonecoupon);
        ((ViewGroup) (listView.getParent())).removeView(emptyView);
        ((ViewGroup) (listView.getParent())).addView(emptyView);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_nearby_main);
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_nearby);
        loadMoreListViewContainer.useDefaultHeader();
    }


    /**
     * Sends one history request. type is the filter, slideType "" asks for the first page, and "U"
     * asks for the page after the coupon number passed in.
     */
    private void getHistory(final String type, final String slideType, String coupon){
        JsonArrayCallBack jsonCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                String json = jsonArray.toString();
                Log.d("myrepair", json);
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<BusinessDetail>>() {
                }.getType();
                List<BusinessDetail> temp = gson.fromJson(json, listType);
                if (!slideType.equals("U")){
                // A non-empty first page replaces orders and installs a fresh adapter built with
                // the current filter. An empty one leaves orders as they are and only registers
                // emptyView, which ListView shows while its adapter has no rows.
                if ( temp.size() > 0 ){
                    if (orders.size() > 0){
                        orders.clear();
                    }
                    orders.addAll(temp);
                    adapters = new NearByCouponAdater(orders, getContext(),mParam2);
                    adapters.setType(mParam2);
                    listView.setAdapter(adapters);
                }else {
                    listView.setEmptyView(emptyView);
                }
                // Only the first-page path collapses the refresh header; the append path finishes
                // the load-more footer instead.
                ptrClassicFrameLayout.refreshComplete();
            }else {
                    orders.addAll(temp);
                    // Both flags are temp.size() > 0. A page of 8 rows passes (true, true) and an
                    // empty page passes (false, false), so an empty page ends paging.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() <= 0 ? false : true);
                    adapters.setType(mParam2);
                    if (adapters!=null)
                        adapters.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Exception e) {
                // Failures keep the current rows. A first-page error just collapses the header,
                // and a load-more error finishes the footer with hasMore true so another load can
                // be tried.
                if (!slideType.equals("U")) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }

        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_BUSINESS_COUPONS_HISTORY, new ApiParams());
        HttpTools httpTools = new HttpTools(getContext());

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type",type);
            jsonObject.put("SlideType",slideType);
            jsonObject.put("CouponNum",coupon);
            httpTools.sendJsonArrayRequest(requestInfo, jsonObject, jsonCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards to mListener only when one is set; onDetach clears it.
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

}
