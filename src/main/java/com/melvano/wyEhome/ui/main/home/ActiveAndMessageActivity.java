/*
 * Hosts three swipeable pages, for messages, activities and an all-messages list, behind a tab
 * strip, starting on the page index given in the intent's currentItem extra. Each onStart fetches
 * the list of message types from the server and keeps it in msgTypes, replacing any earlier list.
 * Selecting or reselecting the third tab opens a drop-down of those types. Picking one loads that
 * type into AllFragment and renames the third tab to the type's title. The drop-down only appears
 * once a non-empty type list has arrived, so taps before the response come back just switch the
 * page.
 */
package com.melvano.wyEhome.ui.main.home;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.OnActionTopBarClick;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.TabViewPagerAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.MsgType;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActiveAndMessageActivity extends BaseActivity implements OnActionTopBarClick, BaseFragment.OnFragmentInteractionListener {


    private SegmentedGroup segmentedGroup;

    private RadioButton activeBtn;

    private RadioButton messageBtn;

    private int currentItem;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    MyPopupWindow popupWindow;

    /**
     * Message types from the latest successful fetch; null before the first response, then cleared
     * and refilled on each later one so repeated onStart calls do not pile up duplicates.
     */
    private List<MsgType> msgTypes;


    private List<Fragment> fragments;

    /**
     * Kept apart from the fragments list because the popup and tab handlers call it directly to
     * load a chosen type and to check its visibility.
     */
    private AllFragment allFragment;

    private MsgType currentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_message);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("消息");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        viewPager = (ViewPager) findViewById(R.id.vpPager);
        setupViewPager(viewPager);
        setupTabLayout();
    }


    /**
     * 设置Tablayout
     */
    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_message_flow_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.message)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.active)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.all)));
        tabLayout.setupWithViewPager(viewPager);
        // Index 2 is the AllFragment page, matching the order in which setupViewPager adds the
        // fragments.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    showPop();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Checks the fragment at the tab's index rather than the index itself, so only the
                // page holding AllFragment reopens the type chooser on a second tap.
                if (fragments.get(tab.getPosition()) instanceof AllFragment) {
                    showPop();
                }
            }
        });
    }

    private TabViewPagerAdapter tabAdapter;

    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fm = getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragments.add(new MessageFragment());
        fragments.add(new ActiveFragment());
        allFragment = new AllFragment();
        fragments.add(allFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.message));
        titles.add(getString(R.string.active));
        titles.add(getString(R.string.all));
        tabAdapter = new TabViewPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabAdapter);
        // The adapter is set first so the jump has pages to land on; false skips the scroll
        // animation.
        if (getIntent() != null) {
            int currentItem = getIntent().getIntExtra("currentItem", 0);
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the type list is refreshed each time the activity
        // becomes visible again.
        getMsgType();
    }



    @Override
    public void onLeftClick(View v) {
        finish();
        // 0 means no enter animation for the screen underneath, while the closing screen slides
        // out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        topbar.getRightButton().setTextSize(24);
    }

    //选择活动类型
    public void showPop() {
        if (msgTypes != null&&msgTypes.size()>0) {
            // A new popup is built on each call; it is only shown while AllFragment is visible,
            // though its item listener is attached either way.
            popupWindow = new MyPopupWindow(this);
            popupWindow.setMsgType(msgTypes);
            if (allFragment.isVisible()) {
                popupWindow.showAsDropDown(tabLayout);
            }
            popupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentType = msgTypes.get(position);
                    allFragment.onLoad(currentType);
                    // The third tab takes the chosen type's title so it names the type just
                    // loaded.
                    tabLayout.getTabAt(2).setText(msgTypes.get(position).getAppTitle());
                    popupWindow.dismiss();
                }
            });
        }

    }

    private void getMsgType() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String value) {
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<MsgType>>() {
                }.getType();
                // The response is a JSON array of MsgType objects, read through a TypeToken
                // because generic list types are erased at runtime.
                List<MsgType> msgTypes1 = gson.fromJson( value, listType );
                if (msgTypes == null) {
                    msgTypes = new ArrayList<>();
                } else {
                    msgTypes.clear();
                }
                msgTypes.addAll(msgTypes1);
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long total, long current) {

            }

        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ALLMESSAGE_NAME, new ApiParams());
        HttpTools httpTools = new HttpTools(this);
        httpTools.post(requestInfo, httpCallback);
    }
}
