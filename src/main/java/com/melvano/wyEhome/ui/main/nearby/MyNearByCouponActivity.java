/*
 * Shows the user's coupon history as three swipeable pages with a matching fixed tab strip. Each
 * page is a MyNearByCouponFragment whose "type" argument ("N", "Y" or "G") is the filter that
 * fragment sends to the server, paired with the to_be_used, used and expired titles. onCreate sets
 * up the top bar, then builds the pager and its adapter, then binds the tabs to that pager, so
 * setupTabLayout relies on viewPager and its adapter already being in place.
 */
package com.melvano.wyEhome.ui.main.nearby;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.TabViewPagerAdapter;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment interaction callback so it can host the pages; the callback itself does
 * nothing.
 */
public class MyNearByCouponActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private TabViewPagerAdapter tabAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_near_by_coupon);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_my_near_by_coupon));

        // The pager must be assigned and given its adapter before setupTabLayout runs, because the
        // tab strip is bound to it there.
        viewPager = (ViewPager) findViewById(R.id.nearby_pager);
        setupViewPager(viewPager);
        setupTabLayout();
    }


    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fm = getSupportFragmentManager();

        // Insertion order fixes the page indexes: 0 is "N", 1 is "Y" and 2 is "G", and the titles
        // list below is built in the same order.
        fragments = new ArrayList<>();
        MyNearByCouponFragment toBeUsedFragment = new MyNearByCouponFragment();
        Bundle toBeUsedBundle = new Bundle();
        toBeUsedBundle.putString("type","N");
        toBeUsedFragment.setArguments(toBeUsedBundle);
        fragments.add(toBeUsedFragment);

        MyNearByCouponFragment usedFragment = new MyNearByCouponFragment();
        Bundle usedBundle = new Bundle();
        usedBundle.putString("type","Y");
          usedFragment.setArguments(usedBundle);
        fragments.add(usedFragment);

        MyNearByCouponFragment expiredFragment = new MyNearByCouponFragment();
        Bundle expiredBundle = new Bundle();
        expiredBundle.putString("type","G");
        expiredFragment.setArguments(expiredBundle);
        fragments.add(expiredFragment);

        List<String> titles = new ArrayList<>();

        titles.add(getString(R.string.to_be_used));
        titles.add(getString(R.string.used));
        titles.add(getString(R.string.expired));

        // Fragments and titles are passed as two lists built in the same order, index for index.
        tabAdapter = new TabViewPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabAdapter);

    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_nearby_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each tab gets its own inflated TextView, because one view can be attached to only one
        // parent at a time.
        TextView customTab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout,null);
        TextView customTab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout,null);
        TextView customTab3 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout,null);

        // Tabs are added in page order, so tabs 0 to 2 line up with the fragments at the same
        // indexes.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.to_be_used)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.used)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.expired)));


        customTab1.setText(getString(R.string.to_be_used));
        tabLayout.getTabAt(0).setCustomView(customTab1);
        customTab2.setText(getString(R.string.used));
        tabLayout.getTabAt(1).setCustomView(customTab2);
        customTab3.setText(getString(R.string.expired));
        tabLayout.getTabAt(2).setCustomView(customTab3);

        // Binding to the pager plus the page-change listener keeps the selected tab in step with
        // swipes, and the selection listener below moves the pager when a tab is tapped.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        // Fixed mode with fill gravity spreads the three tabs evenly across the strip's width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }


    /**
     * Required by BaseFragment.OnFragmentInteractionListener; interactions from the pages are
     * ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
