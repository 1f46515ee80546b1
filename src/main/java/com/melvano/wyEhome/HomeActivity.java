package com.melvano.wyEhome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.adapter.TabViewPagerAdapter;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.AppManager;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.widget.BottomTextViewGroup;
import com.melvano.wyEhome.widget.OnSelectableTextViewClickedListener;
import com.melvano.wyEhome.widget.SelectableBottomTextView;
import com.melvano.wyEhome.widget.TabViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends FragmentActivity implements OnSelectableTextViewClickedListener, View.OnClickListener {
    private TextView tvTitle;

    private List<Map<String, View>> tabViews;

    private ImageView ivHome, ivLife, ivTakePhotos, ivUser;

    private TextView tvHome, tvLife, tvTakePhotos, tvUser;

    private TabViewPager tabViewPager;

    private TabViewPagerAdapter tabAdapter;

    private LinearLayout llTabeHome, llTabLife, llTabePhotos, llTabeUser;

    private Button ivBtnAdd;

    private SuperActivityToast superActivityToast;

    private BottomTextViewGroup bottomGroup;

    private List<Fragment> fragments;
    private int currentMode = 0;
    private String type;
    private String itemUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Open the detail page requested through the stored "openType"
        if (AppManager.getInstance().getHomeExit()) {
            AppManager.getInstance().setHomeExit(false);
            type= AndroidSharedPreferences.getString("openType", "none");
            if (!type.equals("none")){
                AndroidSharedPreferences.putString("openType","none");
                User person = WyEHomeApplication.user;

                if (type.equals("Communitys")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_GONGGAO, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.xq_gonggao);
                    System.out.println("item_url------>" + itemUrl);
                } else if (type.equals("Service")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_FUWU, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.xq_fuwu);
                    System.out.println("item_url------>" + itemUrl);
                } else if (type.equals("Activity")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_HUODONG, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.sq_huodong);
                    System.out.println("item_url------>" + itemUrl);
                } else if (type.equals("Lifetips")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SH_TIESHI, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.sh_tiesi);
                    System.out.println("item_url------>" + itemUrl);
                } else if (type.equals("Favourable")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_TG_YOUHUI, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.tg_youhui);
                    System.out.println("item_url------>" + itemUrl);
                } else if (type.equals("Bussiness")) {
                    itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SHANGJIA, person.getAccount(), person.getCommunityID(), person.getHouseID());
                    title = getString(R.string.zb_shangjia);
                    System.out.println("item_url------>" + itemUrl);
                }
                Intent intent = new Intent(this, ActionDetailActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("info_url", itemUrl);
                startActivity(intent);
                System.out.println("home send intent....title-->" + title + "--url-->" + itemUrl);
            }

        }
    }

    private void initView() {
        ivBtnAdd = (Button) findViewById(R.id.iv_menu_add);
        bottomGroup = (BottomTextViewGroup) findViewById(R.id.container);
        bottomGroup.setListener(this);
        bottomGroup.init();

        tabViewPager = (TabViewPager) findViewById(R.id.vp_tab);
        tabViewPager.setOffscreenPageLimit(3);
        FragmentManager fm = this.getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new LifeFragment());
        fragments.add(new BlogFragment());
        fragments.add(new com.melvano.wyEhome.ui.main.PersonalFragment());

        tabAdapter = new TabViewPagerAdapter(fm, fragments);
        tabViewPager.setAdapter(tabAdapter);

        tvHome = (TextView) findViewById(R.id.tv_home_title);
        tvHome.setText("首页");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tabAdapter == null) {
            initView();
        }
    }

    private void switchTable(int nowMode) {
        if (nowMode != currentMode) {
            if (nowMode == 2) {
                ivBtnAdd.setVisibility(View.VISIBLE);
            } else {
                ivBtnAdd.setVisibility(View.GONE);
            }
            currentMode = nowMode;
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == currentMode) {
                    tabViews.get(i).get("iv").setEnabled(true);
                    ((TextView) tabViews.get(i).get("tv")).setTextColor(getResources().getColor(R.color.green_text));
                } else {
                    tabViews.get(i).get("iv").setEnabled(false);
                    ((TextView) tabViews.get(i).get("tv")).setTextColor(Color.parseColor("#80555555"));
                }
            }
        }
    }


    public void showSuperToastText(String text, int color) {
        if (superActivityToast != null && superActivityToast.isShowing()) {
            superActivityToast.dismiss();
        }

        if (superActivityToast == null) {
            superActivityToast = new SuperActivityToast(this, SuperToast.Type.STANDARD);
        }

        superActivityToast.setAnimations(SuperToast.Animations.POPUP);
        superActivityToast.setDuration(2750);
        superActivityToast.setBackground(color);
        superActivityToast.setText(text);
        superActivityToast.setTextSize(18);
        superActivityToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().setHomeExit(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_menu_add) {
            Intent intent = new Intent(HomeActivity.this, com.melvano.wyEhome.ui.main.NeighborWriteActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onTextViewClicked(View v) {
        tvHome.setText(((SelectableBottomTextView) v).getText_title());
        switch (v.getId()) {
            case R.id.home:
                ivBtnAdd.setVisibility(View.GONE);
                tabViewPager.setCurrentItem(0, false);
                break;
            case R.id.nearby:
                ivBtnAdd.setVisibility(View.GONE);
                tabViewPager.setCurrentItem(1, false);
                break;
            case R.id.neighbor:
                ivBtnAdd.setVisibility(View.VISIBLE);
                tabViewPager.setCurrentItem(2, false);
                break;
            case R.id.person:
                ivBtnAdd.setVisibility(View.GONE);
                tabViewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }
}
