/*
 * Lets the user type a keyword, searches Baidu map points of interest in the stored city, and
 * returns the chosen point to the caller. Typing is debounced through a Timer. Results are paged
 * by load_Index: page 0 replaces the list, while later pages, requested by the load-more
 * container, are appended. Results arrive asynchronously in onGetPoiResult, which updates the
 * shared addrInfos list and the load-more footer.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.melvano.widget.etc.StatusBarUtil;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAddressActivity extends AppCompatActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    /**
     * Result extra key; the value is the point's address followed directly by its name.
     */
    public static final String ADDRESS_SEARCH = "address_search";
    public static final int REQUEST_CODE = 123;

    private EditText etSearch;

    private ImageView clearBtn;

    /**
     * Holds the pending debounced search; it is cancelled on every edit and replaced when text
     * remains.
     */
    private Timer timer;

    private SearchAddrAdapter adapter;
    private ListView lv_address;
    private LoadMoreListViewContainer loadMoreListViewContainer;


    private List<PoiInfo> addrInfos;
    private String cityname;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based page number sent with each search.
     */
    private int load_Index = 0;
    private SweetAlertDialog pDialog;
    /**
     * Read when a search is sent and again when its result arrives.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.top_bar_color), 0);
        cityname = (String) AppSetting.getValueFromAppSetting("city_name");
        // Falls back to a fixed city when none is stored in AppSetting.
        if (cityname == null) {
            cityname = "济南";
        }

        mPoiSearch = PoiSearch.newInstance();
        // Search results are delivered back to this activity's onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        addrInfos = new ArrayList<>();
        adapter = new SearchAddrAdapter(this, addrInfos);
        initView();
    }

    private void initView() {
        FontIconTextView backBtn = (FontIconTextView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
        lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setAdapter(adapter);
        etSearch = (EditText) findViewById(R.id.et_search);

        timer = new Timer();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any search still waiting from the previous keystroke.
                if (timer != null) timer.cancel();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restarts paging, so the next result replaces the list instead of adding
                // to it.
                load_Index = 0;
                if (s.length() > 0) {
                    keyword = s.toString();
                    clearBtn.setVisibility(View.VISIBLE);
                    timer = new Timer();
                    // Fires only if no further edit happens within 500 ms, so typing two letters
                    // quickly sends one search for both. The Timer thread hands the search to the
                    // UI thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        }
                    }, 500);
                } else {
                    // Clearing the text empties the list at once. A result that is still in flight
                    // will also clear it, because it will find the keyword empty.
                    keyword = "";
                    addrInfos.clear();
                    adapter.notifyDataSetChanged();
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAddr(position);
            }
        });

        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the next page with the same keyword.
                load_Index++;
                getData();
            }
        });

    }


    /*
    选中地址后返回输入页
     */
    private void chooseAddr(int position) {

        PoiInfo poiInfo = addrInfos.get(position);
        Intent data = new Intent();
        data.putExtra(ADDRESS_SEARCH, poiInfo.address + poiInfo.name);
        setResult(RESULT_OK, data);
        finish();
    }


    /*
    根据输入的关键字搜索地址信息
     */
    private void getData() {
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(cityname)
                .keyword(keyword)
                .pageNum(load_Index));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting empty text goes through afterTextChanged, which clears the list and
                // hides this button.
                etSearch.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The load-more footer is finished first whatever the outcome. It is told whether the
        // page was empty and whether further pages remain.
        boolean success = poiResult.error == SearchResult.ERRORNO.NO_ERROR;
        // For example, with 3 pages in total, loading page 0 or 1 reports more pages, and page 2
        // reports none.
        loadMoreListViewContainer.loadMoreFinish(!success || poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty(),
                success && load_Index + 1 < poiResult.getTotalPageNum());

        // Discards results that arrive after the search box was emptied.
        if (TextUtils.isEmpty(keyword)) {
            addrInfos.clear();
            adapter.notifyDataSetChanged();
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Page zero starts a fresh list; later pages append.
            if (load_Index == 0) {
                addrInfos.clear();
            }
            // A successful result with no point list keeps the current entries. On a search error,
            // the list is left unchanged.
            if (poiResult.getAllPoi() == null) {
                adapter.notifyDataSetChanged();
            } else {
                addrInfos.addAll(poiResult.getAllPoi());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    protected void onDestroy() {
        // Stops a pending search so none is sent after the activity is gone.
        if (timer != null) timer.cancel();
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
