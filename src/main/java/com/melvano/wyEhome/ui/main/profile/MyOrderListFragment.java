/*
 * Shows a paged list of the user's orders, filtered by a service type and status taken from the
 * fragment arguments or the two setters, and lets each row be deleted, confirmed, cancelled,
 * reviewed, reordered, traced or called about. Pull-to-refresh resets pageIndex to 0 and load-more
 * keeps it, and both fetch through getHistory, which posts the filter and page and then replaces
 * or appends adapter rows. Row actions arrive through the adapter listener set in onViewCreated;
 * delete and confirm share dealwithOrder and one progress dialog, while cancel uses cancelOrder.
 * Calling after-sales passes a CALL_PHONE check before showPhone dials.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.adapter.profile.MyOrderListAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.OrderSimple;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.order.EvaluateActivity;
import com.melvano.wyEhome.ui.main.order.LogisticsActivity;
import com.melvano.wyEhome.util.OpenBusinessUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * A simple {@link Fragment} subclass.
 */
@RuntimePermissions
public class MyOrderListFragment extends BaseFragment implements EmptyView.OnEmptyClickListener {
    /**
     * Values for dealwithOrder's handleID: 0 selects the delete endpoint, and any other value
     * selects confirm-goods.
     */
    private static final int HANDLE_ORDER_DELETE = 0;
    private static final int HANDLE_ORDER_COMFIRM = 1;
    /**
     * Page size sent to the server and also passed to the footer helper.
     */
    private static final int REQUEST_COUNT = 10;
    /**
     * Request codes for startActivityForResult; onActivityResult reloads the list under a
     * different condition for each.
     */
    private static final int REQUEST_EVALUATE_SUCCESS = 5;
    private static final int REQUSET_REFRESH_DATA = 11;


    private LRecyclerViewAdapter lAdapter;
    private MyOrderListAdapter adapter;
    private LRecyclerView recyclerView;
    private EmptyView emptyView;
    private HttpTools httpTools;
    private SweetAlertDialog dialog;
    /**
     * Zero-based page to request next; reset to 0 on refresh and advanced only after a non-empty
     * page arrives.
     */
    private int pageIndex = 0;
    private int currentStatus = 1;
    private String currentType = "";

    /**
     * Optional observer told when each page request starts and finishes; it may stay null.
     */
    private OnDataLoadListener listener;


    public MyOrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Needs the view, because recyclerView is assigned in onViewCreated, so calling this earlier
     * throws. getHistory reads currentStatus each time it builds a request, so the new value
     * applies from the next fetch.
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;

        recyclerView.forceToRefresh();
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;

        recyclerView.forceToRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpTools = new HttpTools(getContext());

        Bundle arguments = getArguments();

        // Missing keys fall back to Bundle defaults, a null type and status 0, not to the field
        // initial values.
        if (arguments != null) {
            currentType = getArguments().getString("Type");
            currentStatus = getArguments().getInt("STATE");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_breakfast_order, container, false);


        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Created after initView, so recyclerView already exists when the wrapped adapter is
        // attached below.
        adapter = new MyOrderListAdapter(getActivity());

        lAdapter = new LRecyclerViewAdapter(adapter);

        adapter.setOnProcessOrderListener(new MyOrderListAdapter.OnProcessOrderListener() {
            @Override
            public void onItemClick(OrderSimple order) {
                String serviceType = order.getServiceType();

                // Orders with service type "018" open MyPintuanActivity for a result, so a
                // returned STATE of 1 can reload the list; all others open the order flow screen
                // without waiting for a result.
                if ("018".equals(serviceType)) {
                    Intent intent = new Intent(getActivity(), MyPintuanActivity.class);
                    intent.putExtra("Boid",order.getID());
                    startActivityForResult(intent,REQUSET_REFRESH_DATA);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyOrderFlowActivity.class);
                    intent.putExtra("Boid", order.getID());
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete(String id, int position) {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否删除订单")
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
                                // The literal 0 equals HANDLE_ORDER_DELETE, so this sends the
                                // delete request and, on success, removes the row at position.
                                dealwithOrder(id, position, 0);
                            }
                        }).show();


            }

            @Override
            public void onEvaluate(OrderSimple orderSimple) {

                Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                intent.putExtra("Boid", orderSimple.getID());
                intent.putExtra("imageUrl", orderSimple.getImages());
                // A RESULT_OK from the review screen reloads the list in onActivityResult.
                startActivityForResult(intent, REQUEST_EVALUATE_SUCCESS);
            }

            @Override
            public void onBuyAgain(OrderSimple order) {
                nextOrder(order);
            }

            @Override
            public void onAfter_sales(final String phone) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setCanceledOnTouchOutside(true);

                dialog.setTitle(getString(R.string.call_service))
                        .setContent(phone)
                        .setRightBtnText(getString(R.string.call))
                        .setRightOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The dispatcher checks CALL_PHONE first and only then lets
                                // showPhone dial this number.
                                MyOrderListFragmentPermissionsDispatcher.showPhoneWithCheck(MyOrderListFragment.this, phone);
                            }
                        })
                        .setLeftOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onLogistics(OrderSimple orderSimple) {
                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                intent.putExtra("logisticsId", orderSimple.getLogisticsID());
                startActivity(intent);
            }

            @Override
            public void onConfirm(final String orderID) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setCanceledOnTouchOutside(true);

                dialog.setTitle("确认收货")
                        .setRightOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The confirm branch of dealwithOrder never reads position; it
                                // reloads the whole list instead.
                                dealwithOrder(orderID, 0, HANDLE_ORDER_COMFIRM);

                            }
                        })
                        .setLeftOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).show();

            }

            @Override
            public void onCancel(final String orderID) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setCanceledOnTouchOutside(true);

                dialog.setTitle("取消订单")
                        .setRightOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // cancelOrder shows no progress dialog; its outcome appears only
                                // as a toast or an error alert.
                                cancelOrder(orderID);

                            }
                        })
                        .setLeftOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        recyclerView.setAdapter(lAdapter);

        // Shows the refreshing state once the adapter is attached; the pages themselves are
        // fetched by the refresh listener set in initView.
        recyclerView.setRefreshing(true);
    }

    public void setOnDataLoadListener(OnDataLoadListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (EmptyView) view.findViewById(R.id.empty_data);
        emptyView.setErrorInfo(getString(R.string.empty_order), R.mipmap.none_orders);

        // Tapping the empty view calls this fragment's onClick, which retries the load.
        emptyView.setEmptyClickListener(this);

        recyclerView.setEmptyView(emptyView);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0, so onResult replaces the rows rather than
                // appending them.
                pageIndex = 0;
                getHistory();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Skips a second load-more while one is already in flight, since it would request
                // the same pageIndex twice and duplicate rows.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);


                getHistory();

            }
        });

        // One progress dialog is reused by every dealwithOrder call; its title and type are
        // changed in place each time.
        dialog = new SweetAlertDialog(getActivity());
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Review results reload only on RESULT_OK; the group-buy screen's result reloads only when
        // its STATE extra is 1, and a missing extra reads as 0.
        if (requestCode == REQUEST_EVALUATE_SUCCESS
                && resultCode == getActivity().RESULT_OK) {


            recyclerView.forceToRefresh();
        } else if (requestCode ==REQUSET_REFRESH_DATA && data != null){
            int state = data.getIntExtra("STATE", 0);

            if (state == 1) {

                recyclerView.forceToRefresh();

            }
        }



    }


    /**
     * 历史订单请求
     */

    private void getHistory() {
        // onFinish ends the pull-to-refresh spinner and notifies the listener; onStart and
        // onCompleted bracket each request.
        JsonArrayCallBack jsonArrayCallBack = new JsonArrayCallBack() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }

            }

            @Override
            public void onFinish() {
                recyclerView.refreshComplete();
                if (listener != null) {
                    listener.onCompleted();
                }

            }

            @Override
            public void onResult(JSONArray jsonArray) {

                String result = jsonArray.toString();

                Gson gson = new Gson();

                Type listType = new TypeToken<LinkedList<OrderSimple>>() {
                }.getType();

                // Gson parses the array's text into a LinkedList of OrderSimple rows.
                List<OrderSimple> temp = gson.fromJson(result, listType);



                if (temp != null) {
                    // Server countdowns are seconds remaining, and each becomes an absolute end
                    // time in milliseconds. Example: countdown 90 at curTime 1,000,000 gives
                    // 1,090,000.
                    long curTime = System.currentTimeMillis();
                    for (OrderSimple os : temp) {
                        os.setEndTime(os.getCountdown() * 1000L + curTime);
                    }

                    // Page 0 replaces the rows so a refresh drops stale orders; later pages
                    // append.
                    if (pageIndex == 0) {
                        adapter.setData(temp);
                    } else {
                        adapter.addData(temp);
                    }
                    // Called after each loaded page as well as in onResume, so the newly set end
                    // times take part.
                    adapter.startRefreshTime();

                    // Only a non-empty page advances pageIndex. Example: a refresh loads page 0
                    // with 10 rows, pageIndex becomes 1, and the next load-more sends PageIndex 1;
                    // an empty reply leaves pageIndex as it is and marks the footer TheEnd.
                    if (temp.size() > 0) {
                        pageIndex++;
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    }

                }

            }

            @Override
            public void onError(Exception e) {

                recyclerView.refreshComplete();

                // A failed first page only stops the spinner; a failed later page shows a
                // network-error footer whose tap retries the same pageIndex, which was not
                // advanced.
                if (pageIndex > 0) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**获取更多*/
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                            getHistory();
                        }
                    });

                }

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        // Each call builds a fresh request from the current filter and pageIndex, so changes made
        // through the setters apply to the next fetch.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ORDER_SUMMARY, new ApiParams());


        HashMap<String, Object> map = new HashMap<>();
        map.put("ServiceType", currentType);

        map.put("Status", currentStatus);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", REQUEST_COUNT);

        JSONObject jsonObject = new JSONObject(map);

        httpTools.sendJsonArrayRequest(requestInfo, jsonObject, jsonArrayCallBack);
    }

    /**
     * Reopens ordering for the same business type, template and type name, passing the dining-car
     * flag as "Y" or "N"; if reading these throws one of the caught exceptions, nothing opens.
     */
    private void nextOrder(OrderSimple orderSimple) {
        try {

            String type = orderSimple.getTemplateType();
            String descript = orderSimple.getTypeName();
            boolean isDiningCar = orderSimple.isDiningCar();
            String s = isDiningCar ? "Y" : "N";
            String businessTypeID = orderSimple.getServiceType();
            OpenBusinessUtil.open(getActivity(), businessTypeID, type, descript, s);

        } catch (IndexOutOfBoundsException | NullPointerException e) {

        }

    }

    /**
     * Cancellation replies carry "msg" and "issuccessful", unlike the "Message" and "Result" keys
     * read by dealwithOrder.
     */
    private void cancelOrder(String orderId) {
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {

                try {

                    String msg = jsonObject.getString("msg");
                    boolean success = jsonObject.getBoolean("issuccessful");
                    // Success reloads the list so the cancelled order shows its new state, then
                    // toasts the server message; a reply missing either key does nothing.
                    if (success) {
                        recyclerView.forceToRefresh();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    } else {
                        showAlert(msg, SweetAlertDialog.ERROR_TYPE);
                    }


                } catch (JSONException e) {
                }


            }

            @Override
            public void onError(Exception e) {
                // Network failures alert with a fixed retry message rather than server text.
                showAlert("请重试！", SweetAlertDialog.ERROR_TYPE);

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };


        HashMap<String, Object> map = new HashMap<>();
        map.put("OrderId", orderId);

        JSONObject jsonObject = new JSONObject(map);
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACANCEL_ORDER, new ApiParams());
        httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
    }

    /**
     * 请求
     *
     * @param id 删除/确认 订单ID
     */
    private void dealwithOrder(final String id, final int position, final int handleID) {
        // The shared dialog stays up during the request; onResult or onError switches its title
        // and type to the outcome, and it closes 2000 ms after onFinish.
        dialog.setTitleText(getString(R.string.LOADING)).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

        dialog.show();

        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

                // The delay keeps the success or error text visible for two seconds before the
                // dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);

            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("Message");
                    boolean success = jsonObject.getBoolean("Result");
                    if (success) {
                        if (handleID == HANDLE_ORDER_DELETE) {

                            // Removes by the position passed from onDelete, so the rows must not
                            // have changed since the tap, or a different row goes or the index
                            // falls out of range.
                            adapter.getData().remove(position);
                            adapter.notifyItemRemoved(position);


                            dialog.setTitleText(msg).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            // Confirmation changes an order's status, so the list is reloaded
                            // rather than edited in place.
                            dialog.setTitleText("已确认").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            recyclerView.forceToRefresh();
                        }
                    } else {
                        dialog.setTitleText(msg).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }

                } catch (JSONException e) {
                    dialog.setTitleText("操作请求失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);

                }


            }

            @Override
            public void onError(Exception e) {
                dialog.setTitleText("操作请求失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("OrderID", id);

        JSONObject jsonObject = new JSONObject(map);
        String url = VolleyApi.URL_HOME + (handleID == HANDLE_ORDER_DELETE ? VolleyApi.ACTION_DELETE_ORDER : VolleyApi.ACTION_CONFIRM_GOODS);


        RequestInfo requestInfo = new RequestInfo(url, new ApiParams());

        // Sends through a separate HttpTools built on the application context, not the field
        // created in onCreate.
        HttpTools httpTools = new HttpTools(WyEHomeApplication.context);

        httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);

    }


    @Override
    public void onClick(View view) {
        // Retrying from the empty view enters the same refreshing state used after onViewCreated.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onViewCreated has run; timer start and cancel follow resume and
        // pause.
        if (adapter != null) {
            adapter.startRefreshTime();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelRefreshTime();
        }
    }


    /**
     * Lets a host react to paging; onStart and onCompleted bracket each getHistory request.
     */
    public interface OnDataLoadListener {
        void onStart();

        void onCompleted();
    }

    /**
     * ACTION_CALL places the call directly, so this is reached only through the dispatcher's
     * CALL_PHONE check.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showPhone(String tel) {
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_CALL);
        startActivity(intent);
    }

    /**
     * Forwarding lets the dispatcher dial, or route the result to onPhoneDenied or
     * onPhoneNeverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyOrderListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPhoneDenied() {
        Toast.makeText(getContext(), R.string.permission_phone_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached when the user denied with don't-ask-again; only the toast text differs from
     * onPhoneDenied.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onPhoneNeverAskAgain() {
        Toast.makeText(getContext(), R.string.permission_phone_never_askagain, Toast.LENGTH_SHORT).show();

    }
}
