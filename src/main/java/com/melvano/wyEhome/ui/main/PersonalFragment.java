/*
 * Runs the personal tab. It shows either a logged-out panel or a logged-in panel, chosen from the
 * stored network flag and the "isregistered" value in AppSetting. When the user is logged in, it
 * posts a user-info request and uses the answer to fill WyEHomeApplication.user, several
 * AppSetting keys and the header views. initUserInfo is the single refresh path: it is called
 * after view creation, on pull-to-refresh, from onRefreshData, and from onActivityResult after
 * login or profile edits. Menu rows go through jumpLogin, which checks the network, then login,
 * then optionally a stored houseID before starting a screen. Logout resets the stored flag, clears
 * the token keys and sends a synchronous local token broadcast.
 */
package com.melvano.wyEhome.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.receiver.TokenChangeReceiver;
import com.melvano.wyEhome.ui.common.AuthenticatePopupWindow;
import com.melvano.wyEhome.ui.main.advice.AdviceListActivity;
import com.melvano.wyEhome.ui.main.home.ITabFragment;
import com.melvano.wyEhome.ui.main.payfee.PayFeeActivity;
import com.melvano.wyEhome.ui.main.profile.AboutActivity;
import com.melvano.wyEhome.ui.main.profile.CommonNoticeActivity;
import com.melvano.wyEhome.ui.main.profile.MyActiveActivity;
import com.melvano.wyEhome.ui.main.profile.MyIdentityActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderActivity;
import com.melvano.wyEhome.ui.main.profile.ProfileActivity;
import com.melvano.wyEhome.ui.main.profile.SettingActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenRegisterActivity;
import com.melvano.wyEhome.ui.main.promotion.MyPromotionActivity;
import com.melvano.wyEhome.ui.main.redpacket.MyPacketActivity;
import com.melvano.wyEhome.ui.main.repair.RepairListActivity;
import com.melvano.wyEhome.ui.register.RegisterActivity;
import com.melvano.wyEhome.util.ShareUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment extends BaseFragment implements ITabFragment {

    private Button loginBtn, signupBtn, exitButton, authenticateBtn;

    private TextView nameView, myActiveNum, myPacketNum;
    private FontIconTextView addressView, settingBtn;
    private CircleImageView circleImageView;
    private LinearLayout registerLayout, unregisterLayout;

    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;

    /**
     * Stays null until configPlatforms runs in onViewCreated, which is why the share click checks
     * for null before using it.
     */
    private ShareUtil shareUtil;//分享配置

    private int REGISTREQUEST = 6;// 跳转注册界面请求码
    /**
     * When a launch with this code comes back, onActivityResult reloads the user only if the
     * returned Intent carries "State" = 1.
     */
    private static final int REQUEST_USER_INFO = 12;

    /**
     * A new instance is created on each logout confirm and is registered only for the length of
     * one synchronous broadcast.
     */
    private TokenChangeReceiver tokenChangeReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_persional, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // loadViewForCode must run before initUserInfo, because initUserInfo writes to the view
        // fields that loadViewForCode assigns; reversing the order would dereference null views.
        super.onViewCreated(view, savedInstanceState);
        loadViewForCode(view);
        //读取用户信息
        initUserInfo();

        //初始化分享平台
        configPlatforms();
    }

    /**
     * Sets the panel state through one of three branches: offline, logged out, or logged in with a
     * network request. Only the request branch relies on the callback's onFinish to stop the
     * refresh spinner; the other two stop it directly.
     */
    private void initUserInfo() {
        // A missing "NETWORK" value counts as connected; only a stored Boolean false leads to the
        // offline state. The cast assumes the value stored under this key is a Boolean.
        if (AppSetting.getValueFromAppSetting("NETWORK")!=null && !((Boolean)AppSetting.getValueFromAppSetting("NETWORK"))){
            Toast.makeText(getContext(), "网络连接断开", Toast.LENGTH_LONG).show();
            unregisterLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            myActiveNum.setText("0次");
            myPacketNum.setText("0");
            // No request is made on this path, so the spinner has to be stopped here or
            // pull-to-refresh would keep spinning.
            refreshLayout.setRefreshing(false);
            return;
        }

        //未登录显示未登录界面
        if ("0".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
            unregisterLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            myActiveNum.setText("0次");
            myPacketNum.setText("0");
            refreshLayout.setRefreshing(false);

            Glide.with(getActivity()).load(R.mipmap.person).into(circleImageView);
        } else {
            //登录显示个人信息设置界面
            if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                // This changes only the label; the button's click handler checks the same "2"
                // value to decide which register screen to open.
                authenticateBtn.setText(getString(R.string.perfect_info));
            }

            unregisterLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            //请求用户信息
            HttpCallback httpResult = new HttpCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // This is where the request path stops the pull-to-refresh spinner.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onResult(String result) {
                    // The page may have been left before the answer came.
                    if (getActivity() == null) return;
                    //用户信息成功
                    Gson gson = new Gson();
                    // Replaces the app-wide user object. The avatar click later passes this same
                    // object to ProfileActivity as a Parcelable.
                    WyEHomeApplication.user = gson.fromJson(result, User.class);

                    Glide.with(getActivity())
                            .load(WyEHomeApplication.user.getUserpic())
                            .error(R.mipmap.person)
                            .into(circleImageView);

                    // The fresh profile fields are copied into AppSetting so the stored values
                    // match the latest server answer.
                    AppSetting.putValueToAppSetting("owner", WyEHomeApplication.user.getOwner());
                    AppSetting.putValueToAppSetting("addr", WyEHomeApplication.user.getAddr());
                    AppSetting.putValueToAppSetting("userPic", WyEHomeApplication.user.getUserpic());
                    AppSetting.putValueToAppSetting("AddressCom",WyEHomeApplication.user.getAddressCom());
                    AppSetting.putValueToAppSetting("AddressDetail",WyEHomeApplication.user.getAddressDetail());

                    //身份验证
                    if (TextUtils.isEmpty((String) AppSetting.getValueFromAppSetting("houseID"))) {
                        authenticateBtn.setVisibility(View.VISIBLE);
                        addressView.setVisibility(View.GONE);
                        if ("1".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                            // With "2" the label was already set to perfect_info above, so only
                            // "1" gets the verify text here.
                            authenticateBtn.setText("验证");
                        }
                    } else {
                        addressView.setVisibility(View.VISIBLE);
                        authenticateBtn.setVisibility(View.GONE);
                        addressView.setText(getString(R.string.icon_house) + " " + WyEHomeApplication.user.getAddressCom() + " "
                                + getString(R.string.icon_house_edit));
                    }
                    nameView.setText(WyEHomeApplication.user.getOwner() == null ? "姓名" : WyEHomeApplication.user.getOwner());
                    // The literal string "null" is treated as absent. For example, a joinNum of
                    // "null" or "" shows "0次", while a joinNum of "3" shows "3次".
                    if (TextUtils.isEmpty(WyEHomeApplication.user.getJoinNum()) || "null".equals(WyEHomeApplication.user.getJoinNum())) {
                        myActiveNum.setText("0次");
                    } else {
                        myActiveNum.setText(WyEHomeApplication.user.getJoinNum() + "次");
                    }
                    if (TextUtils.isEmpty(WyEHomeApplication.user.getRedPacketNum()) || "null".equals(WyEHomeApplication.user.getRedPacketNum())) {
                        myPacketNum.setText("0");
                    } else {
                        myPacketNum.setText(WyEHomeApplication.user.getRedPacketNum());
                    }


                }

                @Override
                public void onError(Exception e) {
                    // Only the views switch to logged out; the stored "isregistered" value is left
                    // as is, so the next refresh posts the request again.
                    unregisterLayout.setVisibility(View.VISIBLE);
                    registerLayout.setVisibility(View.GONE);
                    exitButton.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onLoading(long total, long current) {

                }
            };

            // No fields are added to the parameters here before the POST to the user-info action.
            ApiParams apiParams = new ApiParams();
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_USER_INFO, apiParams);
            HttpTools httpTools = new HttpTools(getContext());
            httpTools.post(requestInfo, httpResult);
        }
    }

    /**
     * Binds every view field and wires all click handlers, so it must run before anything that
     * reads those fields.
     */
    private void loadViewForCode(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same branch selection as the first load.
                initUserInfo();
            }
        });

        scrollView=(NestedScrollView) view.findViewById(R.id.content_scroll);
        //页面布局切换
        registerLayout = (LinearLayout) view.findViewById(R.id.register_layout);
        unregisterLayout = (LinearLayout) view.findViewById(R.id.unregister_layout);

        //未注册登录注册按钮
        loginBtn = (Button) view.findViewById(R.id.persional_btn_login);
        signupBtn = (Button) view.findViewById(R.id.persional_btn_signup);
        nameView = (TextView) view.findViewById(R.id.tv_person);
        addressView = (FontIconTextView) view.findViewById(R.id.tv_uesr_addr);
        authenticateBtn = (Button) view.findViewById(R.id.btn_authenticate);
        circleImageView = (CircleImageView) view.findViewById(R.id.profile_image);

        settingBtn = (FontIconTextView) view.findViewById(R.id.prosional_setting);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转登录界面
                Intent intent = new Intent();
                intent.setClass(getContext(), OpenLoginActivity.class);
                // The result arrives in onActivityResult under LOGINREQUEST, which reloads the
                // user whatever the resultCode.
                startActivityForResult(intent, OpenLoginActivity.LOGINREQUEST);
                // The custom slide-up transition is applied immediately after the launch call.
                getActivity().overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_no_animation);
            }
        });

        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到注册界面
                Intent intent = new Intent(getContext(),
                        OpenRegisterActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });

        authenticateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "2", the register screen opens as Type 0 from the fragment. Otherwise
                // RegisterActivity is launched through the host activity with code 12, so that
                // result goes to the activity's onActivityResult rather than to this fragment's
                // request-code handling.
                if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                    //跳转注册界面
                    Intent intent = new Intent(getContext(), OpenRegisterActivity.class);
                    intent.putExtra("Type", 0);
                    startActivityForResult(intent, REGISTREQUEST);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), RegisterActivity.class);
                    getActivity().startActivityForResult(intent, 12);
                }
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换房屋
                Intent intent = new Intent();
                intent.setClass(getContext(), MyIdentityActivity.class);
                // This is launched through the host activity as well, so request code 10 is not
                // handled by this fragment's onActivityResult.
                getActivity().startActivityForResult(intent, 10);
            }
        });
        myActiveNum = (TextView) view.findViewById(R.id.tv_judge);
        myPacketNum = (TextView) view.findViewById(R.id.tv_ticket);

        //页面按钮跳转
        view.findViewById(R.id.setting_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的订单
                jumpLogin(MyOrderActivity.class, 0, v);
            }
        });

        view.findViewById(R.id.setting_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到投诉建议
                jumpLogin(AdviceListActivity.class, 1, v);
            }
        });

        view.findViewById(R.id.setting_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到我的报修
                jumpLogin(RepairListActivity.class, 1, v);
            }
        });

        view.findViewById(R.id.setting_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到我的缴费
                jumpLogin(PayFeeActivity.class, 1, v);
            }
        });

        view.findViewById(R.id.ll_wdhd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到我的活动
                jumpLogin(MyActiveActivity.class, 0, v);
            }
        });

        view.findViewById(R.id.iv_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到地址簿
                jumpLogin(MyAddressActivity.class, 0, v);
            }
        });

        view.findViewById(R.id.ll_wyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到红包
                jumpLogin(MyPacketActivity.class, 0, v);
            }
        });

        view.findViewById(R.id.setting_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到通知
                jumpLogin(CommonNoticeActivity.class, 1, v);
            }
        });

        view.findViewById(R.id.iv_promotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到推广码
                if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                    //跳转注册界面
                    Intent intent = new Intent(getContext(), OpenRegisterActivity.class);
                    intent.putExtra("Type", 2);
                    startActivityForResult(intent, REGISTREQUEST);
                } else {
                    Intent intent = new Intent(getContext(), MyPromotionActivity.class);
                    startActivity(intent);
                }
            }
        });


        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (shareUtil != null) {
                    shareUtil.share();
                }
            }
        });

        view.findViewById(R.id.my_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.contact_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系我们
                startActivity(new Intent(getActivity(), PhoneActivity.class));
            }
        });

        exitButton = (Button) view.findViewById(R.id.btn_exit);
        //退出登录
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user presses confirm in this dialog; cancel only
                // closes it.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("确定退出").setCancelText("取消").setConfirmText("确定")
                        .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The content is scrolled back to the top as part of logout.
                        scrollView.scrollTo(0,0);
                        //退出登录操作
                        AppSetting.putValueToAppSetting("isregistered", "0");
                        AppSetting.clear("refresh_token", "token"
                                , "car_name", "CommonAddress","CommonAddressDetail","car_id","COMMONPHONE",
                                "COMMONNAME","userPic");

                        tokenChangeReceiver = new TokenChangeReceiver();
                        IntentFilter intentFilter = new IntentFilter("com.melvano.wyEhome.receiver.TOKEN_ACTION");
                        // sendBroadcastSync runs the matching local receivers before it returns,
                        // so unregistering on the line after is fine. An asynchronous
                        // sendBroadcast could have the receiver removed before delivery.
                        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tokenChangeReceiver, intentFilter);

                        Intent intent = new Intent();
                        intent.setAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
                        ComponentName componentName =new ComponentName(getContext().getPackageName(), TokenChangeReceiver.class.getName());
                        intent.setComponent(componentName);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);

                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(tokenChangeReceiver);
                    }
                }).show();
            }
        });

        //头像点击进入我的界面
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the profile for any state except "0". The app-wide user is
                // wrapped in a Bundle under "userInfo", and a return with State 1 triggers a
                // reload.
                if (!"0".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo", WyEHomeApplication.user);
                    intent.putExtra("userInfo", bundle);
                    startActivityForResult(intent, REQUEST_USER_INFO);
                }
            }
        });
    }

    /**
     * Starts activityClass only after three checks in order. First, a stored network flag of false
     * shows a toast and stops. Second, if loginState() returns false, nothing is started here.
     * Third, when flag is not 0, an empty or missing "houseID" shows an authentication popup
     * instead. For example, flag 1 with houseID "" shows the popup, and its OK button leads to
     * RegisterActivity.
     */
    private void jumpLogin(Class activityClass, int flag, View view) {

        //1.网络校验
        if (AppSetting.getValueFromAppSetting("NETWORK") != null && !(Boolean)AppSetting.getValueFromAppSetting("NETWORK")){
            Toast.makeText(getContext(), "网络连接断开", Toast.LENGTH_LONG).show();
        }else{
            //2.如果有网络，判断是否登录
            if (loginState()) {
                //3.根据flag，进行是否验证判断
                if (flag == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), activityClass);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty((String) AppSetting.getValueFromAppSetting("houseID"))){
                        AuthenticatePopupWindow popupWindow=new AuthenticatePopupWindow(getContext());
                        popupWindow.show(view,0,0);
                        // The OK button both closes the popup and sends the user to
                        // RegisterActivity; the originally requested screen is not opened on this
                        // path.
                        popupWindow.getBtnOk().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(getContext(), RegisterActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), activityClass);
                        startActivity(intent);
                    }
                }
            }
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For profile results, data may be null, for example on a back press, and that case is
        // skipped. Only State 1 reloads the user, and 0 is the default when the extra is absent.
        if (requestCode == REQUEST_USER_INFO && data != null) {
            if (data.getIntExtra("State", 0) == 1) {
                initUserInfo();
            }
        } else if (requestCode == OpenLoginActivity.LOGINREQUEST) {
            //请求用户信息
            initUserInfo();
        }
    }

    private void configPlatforms() {
        // Builds the share content once per view creation: the download link, the app name as
        // title, the content text and a fixed image.
        shareUtil = new ShareUtil(getActivity());
        shareUtil.initDefaultModel()
                .setTargetUrl(getString(R.string.app_download))
                .setTitle(R.string.app_name)
                .setText(R.string.app_content)
                .setImage(R.mipmap.weixinfenxiang);
    }

    @Override
    public void onRefreshData() {
        // This can be called by the tab host before onViewCreated has bound the views; without
        // this check, initUserInfo would touch null fields.
        if (getView() != null) {
            initUserInfo();
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
