/*
 * Shows a breakfast screen with two tabs over a ViewPager: an ordering fragment and a "my
 * breakfast" fragment. onCreate sets up the top bar, then builds the pager adapter, then the tab
 * strip. The tab strip needs the pager, so that order matters. Tabs and pages are kept in step
 * both ways: a page change selects the matching tab, and selecting a tab moves the pager.
 */
package com.melvano.wyEhome.ui.main.breakfast;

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
import com.melvano.wyEhome.widget.OnActionTopBarClick;

import java.util.ArrayList;
import java.util.List;

public class BreakfastActivity extends BaseActivity
        implements OnActionTopBarClick, BaseFragment.OnFragmentInteractionListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabViewPagerAdapter tabAdapter;
    /**
     * List order fixes the page positions: index 0 is the ordering fragment and index 1 is the
     * my-orders fragment, matching the tabs built later.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakfast);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText("放心早餐");
        viewPager = (ViewPager) findViewById(R.id.breakfast_pager);
        // setupViewPager must run before setupTabLayout, because the tab strip links to this pager
        // and its adapter.
        setupViewPager(viewPager);
        setupTabLayout();
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_breakfast_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout,null);
        TextView customTab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout,null);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.breakfast)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_breakfast)));
        customTab.setText("放心早餐");
        // getTabAt(0) and getTabAt(1) are non-null only because two tabs were added just above;
        // each gets its own inflated TextView as custom content.
        tabLayout.getTabAt(0).setCustomView(customTab);
        customTab2.setText("专属套餐");
        tabLayout.getTabAt(1).setCustomView(customTab2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab sets the pager to the same index, the reverse of the page-change
        // listener added just before.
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

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fm = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        BreakfastOrderFragment breakfastFragment = new BreakfastOrderFragment();
        fragments.add(breakfastFragment);
        MyBreakfastOrderFragment myBreakfastFragment = new MyBreakfastOrderFragment();
        fragments.add(myBreakfastFragment);
        // Titles pair with the fragments by index and are handed to the adapter together, so both
        // lists must stay the same length.
        List<String> titles = new ArrayList<String>();
        titles.add("放心早餐");
        titles.add("专属早餐");
        tabAdapter = new TabViewPagerAdapter(fm,fragments,titles);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
