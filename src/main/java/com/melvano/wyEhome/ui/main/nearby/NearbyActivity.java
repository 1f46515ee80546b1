/*
 * Lists nearby businesses with coupons under a banner of posters, with pull-to-refresh, load-more
 * paging, a name search and a top-bar button that opens MyNearByCouponActivity. Every list load
 * goes through BusinessList, which reads the type field at call time to decide whether its
 * response replaces data or is appended to it. Replace requests are numbered through replaceSeq,
 * and only the response to the newest one is applied, so overlapping searches and refreshes cannot
 * leave an older result on screen. onStart reloads the list and the banner. onResume and onPause
 * start and stop banner turning, and the resumed flag covers posters that arrive late.
 */
package com.melvano.wyEhome.ui.main.nearby;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.home.NetworkImageHolderView;
import com.melvano.wyEhome.adapter.nearby.BusinessCouponAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.BusinessDetail;
import com.melvano.wyEhome.entity.BusinessPoster;
import com.melvano.wyEhome.sortlist.ClearEditText;
import com.melvano.wyEhome.ui.BaseActivity;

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

public class NearbyActivity extends BaseActivity {

    /**
     * Captured when each request is sent; its response uses that captured value. "" or
     * "D" replaces the list; "U" appends.
     */
    private String type;
    /**
     * Number of the newest replace request. Each replace response carries the value it was sent
     * with and is dropped unless that value still equals this one.
     */
    private int replaceSeq;
    /**
     * True between onResume and onPause, so a banner that loads in that window can start turning
     * at once.
     */
    private boolean resumed;
    /**
     * The adapter is built once over this list, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private List<BusinessDetail> data;
    private ConvenientBanner convenientBanner;
    /**
     * Null until the first banner response; onResume and onPause check it before touching the
     * banner.
     */
    private List<BusinessPoster> networkImages;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private BusinessCouponAdapter businessCouponAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listView;
    private ClearEditText mClearEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        topbar.setIsRightVisable(true);
        topbar.setTitle(getString(R.string.title_activity_nearby));
        topbar.setIsLeftVisable(true);
        type = "";
        data = new ArrayList<>();
        // The right top-bar button shows the history icon with no text; onRightClick opens the
        // coupon history.
        setDrawable(R.mipmap.icon_history,"");
        initView();
    }

    /**
     * An iconId of 0 shows text only, with no drawable. Any other id is placed to the right of the
     * text with bounds taken from the messege drawable's minimum size, so each icon is drawn at
     * that size.
     */
    private void setDrawable(int iconId,String title){
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.messege);
        Button button = topbar.getRightButton();
        if (iconId == 0){
            button.setText("写邻里");
            button.setTextSize(15);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, null, null, null);
        }else {
            Drawable drawable1 = ContextCompat.getDrawable(this, iconId);
            drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, null, drawable1, null);
            button.setText(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the first page on every start, replacing the list. The banner also reloads.
        type = "";
        // Type is set to "" first because BusinessList reads the field, which makes this request a
        // replace with a new sequence number.
        BusinessList(new ApiParams().with("BusinessCode","").with("Type",type).with("BusinessName",""));
        initBusinessPoster();
    }


    private void initView(){
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Configures the shared ImageLoader with these display defaults. The disc cache is capped
        // at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        // The banner lives in a list header, so it scrolls with the rows. It is added below before
        // setAdapter, which ListView required before Android 4.4.
        View headerMarginView = LayoutInflater.from(this).inflate(R.layout.header_near_by, null);
        convenientBanner = (ConvenientBanner) headerMarginView.findViewById(R.id.convenientBanner);
        listView = (ListView) findViewById(R.id.lv_nearby);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        ptrClassicFrameLayout.setLoadingMinTime(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // Type "D" makes this a replace. The server still receives an empty Type, so the
                // field only drives local handling.
                type = "D";
                // Clearing a non-empty search fires onTextChanged, which sends its own replace
                // request first. With replaceSeq at 4, that request gets 5 and the one below gets
                // 6, so only the response to 6 is applied.
                if (mClearEditText.getText().toString().length() > 0){mClearEditText.setText("");}
                BusinessList(new ApiParams().with("BusinessCode","").with("Type","").with("BusinessName",""));
            }
        });
        listView.addHeaderView(headerMarginView);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Type "U" must be set before the call so that BusinessList appends. The last
                // business code is the paging cursor, and with no rows no request is sent.
                type = "U";
                if (data.size()>0){
                    BusinessList(new ApiParams().with("BusinessCode",data.get(data.size()-1).getBusinessCode()).with("Type",type).with("BusinessName",""));}
            }
        });
        businessCouponAdapter = new BusinessCouponAdapter(data,this);
        listView.setAdapter(businessCouponAdapter);


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a search replaces the list instead of appending to it
                if (type.equals("U")) {
                    type = "";
                }
                // Every text change sends a request. While typing "ab", the "a" request is
                // numbered n and "ab" is numbered n+1, so a late "a" response is dropped.
                BusinessList(new ApiParams().with("BusinessCode","").with("Type","").with("BusinessName",s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads the banner posters. An error or an empty list leaves the banner as it was.
     */
    private void initBusinessPoster(){
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String result) {
                Gson gson = new Gson();
                java.lang.reflect.Type listType = new TypeToken<LinkedList<BusinessPoster>>(){}.getType();
                networkImages = gson.fromJson(result,listType);
                if(networkImages.size() != 0){
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                // If onResume already ran while networkImages was still null, it skipped the
                // banner, so turning starts here; otherwise the next onResume starts it.
                if (resumed){
                    convenientBanner.startTurning(5000);
                }
            }}

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_BUSINESS_POTOS, new ApiParams());
        HttpTools httpTools = new HttpTools(this);
        httpTools.post(requestInfo, httpResult);
    }

    private void BusinessList(ApiParams apiParams) {
        // Replace and seq are captured now, so later changes to type or new requests cannot change
        // how this response is handled.
        final boolean replace = type.equals("") || type.equals("D");
        // Only replaces advance the counter. With replaceSeq at 2, a replace gets 3 and sets the
        // field to 3, while an append gets 2 and leaves the field unchanged; append responses
        // never check it.
        final int seq = replace ? ++replaceSeq : replaceSeq;
        HttpCallback httpResult = new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after every list request, so the refresh header collapses for searches and
                // appends too.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onResult(String result) {
                Gson gson = new Gson();
                java.lang.reflect.Type listType = new TypeToken<LinkedList<BusinessDetail>>(){}.getType();
                List<BusinessDetail> temp = gson.fromJson(result,listType);
                if (replace){
                    // A newer replace was sent after this one, so this stale result is discarded.
                    if (seq != replaceSeq){
                        return;
                    }
                    if (data.size()>0){
                        data.clear();
                    }
                    data.addAll(temp);
                businessCouponAdapter.notifyDataSetChanged();
                }else {
                    if (temp.size() > 0){
                        data.addAll(temp);
                        businessCouponAdapter.notifyDataSetChanged();
                    }
                    // Both flags are temp.size() > 0. Six rows pass (true, true) and none pass
                    // (false, false), which ends paging.
                    loadMoreListViewContainer.loadMoreFinish(temp.size() > 0, temp.size() <= 0 ? false : true);
                }

            }

            @Override
            public void onError(Exception e) {
                // A failed replace keeps the current rows. A failed append finishes the footer
                // with hasMore true so loading can be retried.
                if (!replace){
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
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PERIMETER_BUSINESS, apiParams);
        HttpTools httpTools = new HttpTools(this);
        httpTools.post(requestInfo, httpResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (networkImages != null && networkImages.size()>0){
        convenientBanner.startTurning(5000);}
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (networkImages != null && networkImages.size()>0){
        convenientBanner.stopTurning();}
    }


    @Override
    public void onRightClick(View v){
        super.onRightClick(v);
        Intent intent = new Intent(this,MyNearByCouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
