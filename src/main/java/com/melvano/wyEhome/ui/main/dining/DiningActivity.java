/*
 * Shows a two-tab pager: a dining goods list and the user's order list. When the launching intent
 * sets isUseDiningCar to "Y", it also lets the user pick a dining car for pickup. onCreate reads
 * the intent extras first, because setupViewPager and setupTabLayout both depend on type and
 * isUseCar, and it builds the pager before the tabs so setupWithViewPager has an adapter to bind
 * to. Tapping the title starts DinnerCarActivity with request code 123. onActivityResult then
 * stores the chosen car name and id in AppSetting, shows the name as the title, hides the guide
 * overlay and reloads the goods fragment for that car.
 */
package com.melvano.wyEhome.ui.main.dining;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvano.widget.OnActionTopBarClick;
import com.melvano.widget.fonticon.FontIconDrawable;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.TabViewPagerAdapter;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.entity.DinnerCar;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.breakfast.DinnerCarActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderListFragment;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DiningActivity extends BaseActivity  implements OnActionTopBarClick,
        BaseFragment.OnFragmentInteractionListener,View.OnClickListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TabViewPagerAdapter tabAdapter;
    /**
     * Value of the "Type" extra, handed to both fragments and to DinnerCarActivity.
     */
    private String type;
    /**
     * Kept so onActivityResult can tell the goods tab to reload for a newly chosen car.
     */
    private DiningGoodsFragment diningGoodsFragment;
    /**
     * True only when the isUseDiningCar extra equals "Y"; any other value, or a missing extra,
     * leaves it false.
     */
    private boolean isUseCar;
    /**
     * Guide overlay, shown with an animation while no car name is stored.
     */
    private PercentRelativeLayout bg;
    /**
     * Alert overlay whose visibility showCarAlert controls.
     */
    private PercentFrameLayout dialog_bg;
    private TextView showAlert;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);

        titleView  = topbar.getTitleView();
        Intent intent = getIntent();
        type = intent .getStringExtra("Type");
        String barTitle = intent .getStringExtra("func_descript");

        String useCar = intent .getStringExtra("isUseDiningCar");
        if(!TextUtils.isEmpty(useCar)&&"Y".equals(useCar)){
            isUseCar = true;
        }

        // In car mode the title becomes a tappable chooser with an icon on its right, showing
        // "choose a pickup car" until a stored name replaces it. The bounds must be set because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a
        // drawable with empty bounds.
        if(isUseCar){
            final FontIconDrawable righticon = FontIconDrawable.inflate(this, R.xml.ic_tip_city);
            righticon.setBounds(0, 0, righticon.getMinimumWidth(), righticon.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, righticon, null);
            titleView.setText("选择取餐餐车");
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiningActivity.this,DinnerCarActivity.class);
                    intent.putExtra("Type",type);
                    // Request code 123 is the one onActivityResult matches to read back the chosen
                    // car.
                    startActivityForResult(intent,123);
                }
            });
        }else{
            titleView.setText(barTitle);
        }

        viewPager = (ViewPager)this.findViewById(R.id.breakfast_pager);
        bg = (PercentRelativeLayout) this.findViewById(R.id.rl_bg);
        dialog_bg = (PercentFrameLayout) this.findViewById(R.id.rl_dialog);
        dialog_bg.setOnClickListener(this);
        showAlert = (TextView) this.findViewById(R.id.tv_show_alert);
        // The pager must have its adapter before setupTabLayout links the tabs to it.
        setupViewPager(viewPager);
        setupTabLayout();
    }


    /**
     * Takes a View visibility constant; a null or empty alertStr keeps the previous text while the
     * visibility still changes.
     */
    public void showCarAlert(int visibale,String alertStr) {
        dialog_bg.setVisibility(visibale );
        if (!TextUtils.isEmpty(alertStr))
            showAlert.setText(alertStr);
    }

    private void setupTabLayout(){
        ImageView guide = (ImageView) this.findViewById(R.id.iv_guide);
        // A stored car name replaces the placeholder title and hides the guide. With no stored
        // name, the guide is shown with its animation, and registering a listener makes the
        // overlay clickable, so it takes taps even though onClick does nothing.
        if(isUseCar) {
            String title = (String) AppSetting.getValueFromAppSetting("car_name");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                bg.setVisibility(View.GONE);
            } else {
                bg.setVisibility(View.VISIBLE);
                // The cast needs iv_guide's background to be an AnimationDrawable;
                // setOneShot(false) makes the frames loop.
                AnimationDrawable animationDrawable = (AnimationDrawable) guide.getBackground();
                animationDrawable.setOneShot(false);
                animationDrawable.start();

                bg.setOnClickListener(this);
            }

        }
        tabLayout = (TabLayout) this.findViewById(R.id.tab_breakfast_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so these two empty
        // tabs do not survive it.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab taps move the pager to the page with the same index.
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
        fragments = new ArrayList<>();

        Bundle bundle = new Bundle();

        diningGoodsFragment = new DiningGoodsFragment();

        MyOrderListFragment orderListFragment = new MyOrderListFragment();

        // Without a type, both fragments get an empty bundle, so neither the car flag nor STATE 3
        // is passed either.
        if(!TextUtils.isEmpty(type)){
            bundle.putString("Type",type);
            bundle.putBoolean("isUseDiningCar",isUseCar);
            bundle.putInt("STATE", 3);
        }
        // Both fragments receive the same Bundle object.
        diningGoodsFragment.setArguments(bundle);
        orderListFragment.setArguments(bundle);

        fragments.add(diningGoodsFragment);
        fragments.add(orderListFragment);

        // Titles must stay in the same order as the fragments list: index 0 goods, index 1 orders.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.fresh_cart));
        titles.add(getString(R.string.my_fresh));
        tabAdapter = new TabViewPagerAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabAdapter);
    }
    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the car chooser is handled. The car is persisted so that
        // setupTabLayout finds its name on a later launch.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            DinnerCar dc = data.getParcelableExtra("dinner_car");

            AppSetting.putValueToAppSetting("car_name", dc.getDiningCarName());
            AppSetting.putValueToAppSetting("car_id", dc.getDiningCarID());
            titleView.setText(dc.getDiningCarName());
            // The guide is hidden and the goods list reloaded for the new car id.
            if(diningGoodsFragment!=null){
                bg.setVisibility(View.GONE);
                diningGoodsFragment.refreshData(dc.getDiningCarID());
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Empty; registered on the overlays only so that they take taps.
     */
    @Override
    public void onClick(View v) {
    }
}
