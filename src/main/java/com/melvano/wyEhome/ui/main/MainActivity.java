/*
 * Hosts the four-tab main screen, keeping one tab fragment visible at a time in a single
 * container. Tab clicks reported by the tab layout reach switchTab, which records the shown
 * fragment's class name; that name is saved across recreation, and restoreFragment uses it to find
 * the fragments again by tag. fragmentList holds every tab fragment created or found, so observer
 * status 0, activity results and new intents can ask them to refresh. On a fresh start it fetches
 * a home message list and shows it in a dialog when the list is not empty. A global-layout
 * listener on the root layout infers keyboard show and hide from the visible frame height and
 * tells PintuanFragment when that tab is current.
 */
package com.melvano.wyEhome.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.widget.etc.StatusBarUtil;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.MessageData;
import com.melvano.wyEhome.receiver.ObservableObject;
import com.melvano.wyEhome.receiver.TokenChangeReceiver;
import com.melvano.wyEhome.ui.main.home.ITabFragment;
import com.melvano.wyEhome.ui.main.home.TabLayout;
import com.melvano.wyEhome.ui.main.message.MessageDialog;
import com.melvano.wyEhome.util.AppManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer to receive status codes from ObservableObject, and the two fragment
 * interfaces so child fragments can change the tab bar's visibility and select a tab.
 */
public class MainActivity extends AppCompatActivity implements Observer, TabLayout.OnTabClickListener, PintuanFragment.OnHideTabBar, HomeFragment.SetTabInterface {
    private static final String TAG = "MainActivity";

    private FragmentManager fragmentManager;
    /**
     * Simple class name of the shown tab fragment; it is also that fragment's tag and is saved
     * under the key TAG.
     */
    private String currentFragment;
    private TabLayout mTabLayout;
    /**
     * Fragment now shown, which the next switch hides; null before the first switch, and after
     * restore when no fragment carries the saved tag.
     */
    private ITabFragment tabFragment;

    /**
     * True for two seconds after a first back press; being static, its value is shared by every
     * instance of this class.
     */
    private static Boolean isExit = false;

    private HttpTools httpTools;

    /**
     * Each tab fragment added by switchTab or found by restoreFragment, in the order it appeared;
     * refreshFragment walks this list.
     */
    private List<ITabFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabLayout = (TabLayout) findViewById(R.id.home_tabLayout);
        //沉浸式状态栏
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.top_bar_color), 0);
        // Resets the flag that exitBy2Click sets just before leaving the app.
        if (AppManager.getInstance().getHomeExit()) {
            AppManager.getInstance().setHomeExit(false);
        }
        // Measured before attachKeyboardListeners, because the keyboard listener uses this height
        // in its thresholds.
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        httpTools = new HttpTools(this);
        // Registered for status codes handled in update; onDestroy removes it again.
        ObservableObject.getInstance().addObserver(this);

        fragmentList = new ArrayList<>();

        //save tabs to list
        ArrayList<TabLayout.Tab> tabs = new ArrayList<>();
        // List order gives the tab indices: 0 home, 1 group buying, 2 neighbor, 3 personal;
        // onNewIntent and exitBy2Click rely on these indices.
        tabs.add(new TabLayout.Tab(R.string.icon_home, R.string.icon_home_on, R.string.home_home, HomeFragment.class));
        tabs.add(new TabLayout.Tab(R.string.icon_home_tuan, R.string.icon_home_tuan_on, R.string.home_tuan, PintuanFragment.class));
        tabs.add(new TabLayout.Tab(R.string.icon_home_neighbor, R.string.icon_home_neighbor_on, R.string.home_neighbor, NeighborFragment.class));
        tabs.add(new TabLayout.Tab(R.string.icon_home_mine, R.string.icon_home_mine_on, R.string.home_mine, PersonalFragment.class));
        mTabLayout.setUpData(tabs, this);

        //get fragment replace state from bundle
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already re-added the tab fragments, so they
        // are found by tag, and neither the message request nor the default tab selection runs.
        if (savedInstanceState != null) restoreFragment(savedInstanceState, tabs); //恢复
        else {
            getMessagePager();
            mTabLayout.setCurrentTab(0); //默认首页
        }

        attachKeyboardListeners();
    }

    /**
     * Reads the status bar dimension id by reflection and converts it to pixels; any exception is
     * printed and the result stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "set_home_tab" extra picks a tab; the default -1 and any value outside 0 to 3 are
        // ignored. For example, 1 selects the group buying tab and asks each PintuanFragment in
        // the list to reload its data.
        int tab = intent.getIntExtra("set_home_tab", -1);
        if(tab >= 0 && tab < 4) {
            mTabLayout.setCurrentTab(tab);
            if(tab == 1){
                Log.d(TAG, "onNewIntent() called with: intent = [refresh]");
                for (ITabFragment fragment : fragmentList) {
                    if (fragment instanceof PintuanFragment) {
                        fragment.onRefreshData();
                    }
                }
            }
        }
    }

    /**
     * Every tab's fragment is looked up by its simple class name; those found join fragmentList in
     * tab order, and the one matching the saved name becomes tabFragment.
     */
    private void restoreFragment(Bundle savedInstanceState, ArrayList<TabLayout.Tab> tabs) {
        String bundleName = savedInstanceState.getString(TAG);
        currentFragment = bundleName;
        for (TabLayout.Tab tab : tabs) {
            String name = tab.targetFragmentClz.getSimpleName();
            ITabFragment fragment = (ITabFragment) fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                fragmentList.add(fragment);
            }
            if (name.equals(bundleName)) {
                tabFragment = fragment;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the shown fragment's name so restoreFragment can match it by tag after recreation.
        outState.putString(TAG, currentFragment);
        super.onSaveInstanceState(outState);
    }

    //icon点击
    @Override
    public void onTabClick(TabLayout.Tab tab) {
        switchTab(tab);
    }

    /**
     * Reuses a fragment already tagged with the tab's simple class name by showing it; otherwise
     * creates one through its no-argument constructor, adds it under that tag and records it in
     * fragmentList. Instantiation errors are only printed.
     */
    private void switchTab(TabLayout.Tab tab) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            String simpleName = tab.targetFragmentClz.getSimpleName();
            currentFragment = simpleName;
            ITabFragment tmpFragment = (ITabFragment) fragmentManager.findFragmentByTag(simpleName);
            if (tmpFragment == null) {
                tmpFragment = tab.targetFragmentClz.newInstance();
                transaction.add(R.id.home_fragment_container, tmpFragment.getFragment(), simpleName);
                fragmentList.add(tmpFragment);
            } else {
                transaction.show(tmpFragment.getFragment());
            }
            // Hiding the previous tab in the same transaction keeps a single tab visible.
            if (tabFragment != null) {
                transaction.hide(tabFragment.getFragment());
            }
            transaction.commit();

            // Set after commit so the next switch hides this fragment.
            tabFragment = tmpFragment;

            // The personal tab gets a black status bar; every other tab uses the top bar colour
            // set in onCreate.
            if(tabFragment instanceof PersonalFragment){
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
            }else {
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.top_bar_color), 0);
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the request without waiting; only onResult does work, so errors, cancellation and
     * progress show nothing to the user.
     */
    private void getMessagePager() {//首页消息接口
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    //返回数据
                    String messages = jsonObject.getString("ListFuncMessage");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds MessageData objects in a LinkedList.
                    Type listType = new TypeToken<LinkedList<MessageData>>() {
                    }.getType();
                    final List<MessageData> temp = gson.fromJson(messages, listType);

                    // A null or empty list ends here with no dialog.
                    if (temp == null || temp.size() == 0) {
                        return;
                    }

                    MessageDialog messageDialog = new MessageDialog(MainActivity.this, R.style.alert_dialog, temp);
                    messageDialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinish() {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_MESSAGE_PAGER, new ApiParams());
        httpTools.sendJsonRequest(requestInfo, null, jsonCallBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls, paired with the pause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores 0 under "expired" each time the activity stops.
        AppSetting.putValueToAppSetting("expired", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObservableObject.getInstance().deleteObserver(this);
        if (keyboardListenersAttached) {
            // Before Jelly Bean only removeGlobalOnLayoutListener exists; newer levels use
            // removeOnGlobalLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            } else {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK before the codes below are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 2333 refreshes all tab fragments only with RESULT_OK, while 10000 refreshes
        // them whatever the result.
        if (requestCode == 2333 && resultCode == RESULT_OK) {
            refreshFragment();
        } else if (requestCode == 10000) {
            refreshFragment();
        } else if ((requestCode == 10 || requestCode == 12) && resultCode == RESULT_OK) {
            // For codes 10 or 12 with RESULT_OK, the stored refresh token is sent to
            // TokenChangeReceiver through a local broadcast. sendBroadcastSync delivers it before
            // returning, so unregistering right afterwards does not lose it.
            TokenChangeReceiver tokenChangeReceiver = new TokenChangeReceiver();
            IntentFilter intentFilter = new IntentFilter("com.melvano.wyEhome.receiver.TOKEN_ACTION");
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenChangeReceiver, intentFilter);

            String token = (String) AppSetting.getValueFromAppSetting("refresh_token");
            Intent intent = new Intent();
            intent.putExtra("token", token);
            intent.setAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
            // The explicit component targets TokenChangeReceiver in this package.
            ComponentName componentName =
                    new ComponentName(getPackageName(), com.melvano.wyEhome.receiver.TokenChangeReceiver.class.getName());
            intent.setComponent(componentName);
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenChangeReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            exitBy2Click();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void exitBy2Click() {
        //退出程序
        if (mTabLayout.getCurrentTab() == 1 && !mTabLayout.isShown()) {
            if (tabFragment instanceof PintuanFragment) {
                ((PintuanFragment) tabFragment).history(MainActivity.class.getName());
            }
        } else {
            // A first press sets isExit, shows a toast and starts a timer that clears the flag
            // after 2000 ms; a second press inside that window marks home exit, calls AppManager's
            // exit, finishes and ends the process.
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                Timer tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false; // 取消退出
                    }
                }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            } else {
                AppManager.getInstance().setHomeExit(true);
                AppManager.getInstance().AppExit(this);
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data is turned into a string and parsed as an int, so a non-numeric value throws
        // NumberFormatException; only code 0 has a case.
        String status = String.valueOf(data);
        int statusCode = Integer.valueOf(status);
        switch (statusCode) {
            case 0:
                //刷新当前fragment
                refreshFragment();
                break;
        }
    }

    /**
     * Calls onRefreshData on each listed fragment, hidden ones included.
     */
    private void refreshFragment() {
        for(ITabFragment fragment : fragmentList){
            if(fragment != null){
                fragment.onRefreshData();
            }
        }
    }


    @Override
    public void setVisibility(int messageNum) {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(messageNum);
        }
    }

    @Override
    public void setTab(int current) {
        mTabLayout.setCurrentTab(current);
    }

    private LinearLayout rootLayout;
    private boolean keyboardListenersAttached = false;
    /**
     * heightDiff is the root view's height minus the visible frame's height. With a status bar of
     * 72 px and a learned keyboardHeight of 820, the keyboard counts as shown once heightDiff is
     * above 892 and as hidden again once it drops to 892 or below.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);

            int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
            Log.d(TAG, "onGlobalLayout() called height:" + heightDiff);
            // keyboardHeight is learned only while it is still 0, from the first heightDiff above
            // the status bar height, and is never updated after that.
            if(keyboardHeight == 0 && heightDiff > statusBarHeight){
                keyboardHeight = heightDiff - statusBarHeight;
            }
            // isShowKeyboard ensures each show or hide is reported once per change, not on every
            // layout pass.
            if (isShowKeyboard) {//已经显示了键盘
                if (heightDiff - keyboardHeight <= statusBarHeight) {//隐藏键盘了
                    isShowKeyboard = false;
                    Log.d(TAG, "onGlobalLayout() called onHideKeyboard");

                    // PintuanFragment is the only tab fragment told about keyboard changes, and
                    // only while it is the current tab.
                    if(tabFragment instanceof PintuanFragment){
                        ((PintuanFragment) tabFragment).onHideKeyboard();
                    }
                }
            } else {
                //还没有显示键盘
                if (heightDiff > statusBarHeight + keyboardHeight) {//显示键盘了
                    isShowKeyboard = true;

                    Log.d(TAG, "onGlobalLayout() called onShowKeyboard");
                    if(tabFragment instanceof PintuanFragment){
                        ((PintuanFragment) tabFragment).onShowKeyboard(keyboardHeight);
                    }
                }
            }
        }
    };
    private int statusBarHeight;
    private int keyboardHeight;
    private boolean isShowKeyboard;

    /**
     * The flag keeps the listener from being added twice; onDestroy checks the same flag before
     * removing it.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = (LinearLayout) findViewById(R.id.activity_main);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }
}
