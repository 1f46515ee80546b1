/*
 * Hosts two tabs, the fresh cart and the user's fresh orders, each a fragment inside a ViewPager
 * linked to a TabLayout. onCreate sets up the top bar, then builds the pager before the tabs,
 * because setupTabLayout attaches the TabLayout to that pager. Tapping a tab moves the pager, and
 * swiping a page updates the selected tab.
 */
package com.melvano.wyEhome.ui.main.freshdirect;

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

public class FreshCartActivity extends BaseActivity implements OnActionTopBarClick, BaseFragment.OnFragmentInteractionListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TabViewPagerAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_cart);
        // The activity itself handles the top bar's action clicks.
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_fresh_cart));
        viewPager = (ViewPager) findViewById(R.id.fresh_pager);
        setupViewPager(viewPager);
        setupTabLayout();
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_fresh_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each tab gets its own inflated TextView as a custom view, labelled to match that tab.
        TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        TextView customTab2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
        // The tab order matches the fragment order in setupViewPager: cart at index 0, orders at
        // index 1.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fresh_cart)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_fresh)));

        customTab.setText(getString(R.string.fresh_cart));
        tabLayout.getTabAt(0).setCustomView(customTab);

        customTab2.setText(getString(R.string.my_fresh));
        tabLayout.getTabAt(1).setCustomView(customTab2);

        tabLayout.setupWithViewPager(viewPager);
        // Swiping pages keeps the tab indicator in step with the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab shows the page at the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Together with MODE_FIXED, this splits the bar's width equally between the two tabs.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fm = getSupportFragmentManager();
        // The fragments and titles lists are built in the same order, so title i labels fragment i
        // in the adapter.
        fragments = new ArrayList<Fragment>();
        fragments.add(new FreshCartFragment());
        fragments.add(new FreshOrderFragment());

        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.fresh_cart));
        titles.add(getString(R.string.my_fresh));

        tabAdapter = new TabViewPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabAdapter);

    }

    /**
     * Interaction callbacks from the hosted fragments are accepted and ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
