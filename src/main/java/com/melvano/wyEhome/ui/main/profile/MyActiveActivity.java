/*
 * Shows the user's activities and group buys as two swipeable tabs. Each tab is a MyActiveFragment
 * told its list through the "Type" argument: "Activity" or "Favourable". setupViewPager must run
 * before setupTabLayout, because the tab layout is linked to the pager and its adapter. Tabs and
 * pages correspond by position, with index 0 for activities and index 1 for group buys.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melvano.widget.OnActionTopBarClick;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.TabViewPagerAdapter;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyActiveActivity extends BaseActivity implements OnActionTopBarClick, BaseFragment.OnFragmentInteractionListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String repairFormId;
    private TabViewPagerAdapter tabAdapter;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);

        topbar.getTitleView().setText("我的活动");
        topbar.setIsLeftVisable(true);
        topbar.setOnActionTopBarClick(this);
        viewPager = (ViewPager) findViewById(R.id.my_active_pager);
        setupViewPager(viewPager);
        setupTabLayout();
    }

    /**
     * fragments and titles are parallel lists: the title at index i labels the fragment at index i
     * in the adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fm = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        MyActiveFragment active = new MyActiveFragment();
        Bundle bundle = new Bundle();
        // The "Type" value chooses what this fragment instance lists. The second instance below
        // uses "Favourable".
        bundle.putString("Type", "Activity");
        active.setArguments(bundle);
        fragments.add(active);
        MyActiveFragment groupBuy = new MyActiveFragment();
        Bundle Favourable = new Bundle();
        Favourable.putString("Type", "Favourable");
        groupBuy.setArguments(Favourable);
        fragments.add(groupBuy);
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.my_active));
        titles.add(getString(R.string.my_group_buy));
        tabAdapter = new TabViewPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabAdapter);
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_my_active_layout);

        // Fixed mode sizes the tabs to share the bar instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TextView customTab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView customTab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_active)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_group_buy)));
        customTab1.setText(getString(R.string.my_active));
        // getTabAt(0) and getTabAt(1) exist because exactly two tabs were added just above.
        tabLayout.getTabAt(0).setCustomView(customTab1);
        customTab2.setText(getString(R.string.my_group_buy));
        tabLayout.getTabAt(1).setCustomView(customTab2);
        // Links the tab layout to the pager, which must already have its adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps the selected tab in step when the user swipes pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab moves the pager to the same index, the reverse direction of the page
        // listener above.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With fixed mode, fill gravity spreads both tabs evenly across the bar's width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }

    /**
     * Present only to satisfy BaseFragment.OnFragmentInteractionListener. Calls from the fragments
     * are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
