/*
 * Builds the profile tab: three inflated layouts go into a pull-to-zoom scroll view, then the
 * user's details are fetched and shown in the header. The user-info request runs on view creation
 * and again when the edit screen reports a change. The joined-activity count is fetched each time
 * the tab becomes visible. Menu rows open other screens with a slide animation, the share icon
 * configures the Umeng social service, and logout clears the stored token and returns to login.
 * loadViewForCode must run before any request callback, since the callbacks write into the views
 * it looks up.
 */
package com.melvano.wyEhome.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.MyActiveNum;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.login.LoginActivity;
import com.melvano.wyEhome.ui.main.advice.AdviceListActivity;
import com.melvano.wyEhome.ui.main.breakfast.BreakfastActivity;
import com.melvano.wyEhome.ui.main.profile.MyActiveActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderActivity;
import com.melvano.wyEhome.ui.main.profile.ProfileActivity;
import com.melvano.wyEhome.ui.main.repair.RepairListActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心
 */
public class ProfileFragment extends BaseFragment implements BaseFragment.DismissClickListener {
    /**
     * Bundle keys for the factory arguments, read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Avatar view in the header; initUserInfo loads the image into it and tapping it opens the
     * profile editor.
     */
    public CircleImageView circleImageView;

    private TextView nameView;
    /**
     * Last user parsed from the info response; null until that response arrives, and it is what
     * the avatar click passes on.
     */
    private User user;
    private TextView myActiveNum;


    /**
     * Rebuilt by configPlatforms on every share tap, and only assigned there.
     */
    private UMSocialService mController;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than fields so they survive the platform recreating the
        // fragment through the empty constructor.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor instead of
        // newInstance, so both params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The host activity must implement the listener, or this cast throws ClassCastException.
        mListener = (BaseFragment.OnFragmentInteractionListener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be looked up before the request is sent, because its result writes into them.
        loadViewForCode(rootView);
        initUserInfo();
        return rootView;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start so alert dismiss events from the base class reach this
        // fragment; dismiss ignores them.
        this.setDismissClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the count each time the tab is shown, not only once, so it reflects activities
        // joined elsewhere.
        if(isVisibleToUser) {
            //请求参与活动数量
            getMyActiveNum();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void dismiss(int type) {

    }

    private void initUserInfo() {

        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String result) {
                Gson gson = new Gson();
                // The parsed user is kept in the field so the avatar click can hand it to
                // ProfileActivity, and owner, addr and userPic are copied into AppSetting for
                // other screens.
                user = gson.fromJson(result, User.class);
                AppSetting.putValueToAppSetting("owner", user.getOwner());
                AppSetting.putValueToAppSetting("addr", user.getAddr());
                AppSetting.putValueToAppSetting("userPic", user.getUserpic());
                // An empty or missing picture URL leaves the layout's default avatar in place.
                if (user.getUserpic() != null && !user.getUserpic().equals("")) {
                    ImageLoader.getInstance().displayImage(user.getUserpic(), circleImageView);
                }
                // With no owner name the header falls back to the placeholder label.
                nameView.setText(user.getOwner() == null ? "姓名" : user.getOwner());
            }

            // Failure, cancel and progress are all ignored, so on error the header keeps whatever
            // it showed before.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLoading(long count, long current) {

            }

        };


        // POST to the home base URL plus the user-info action with a fresh ApiParams; the result
        // arrives in httpResult.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_USER_INFO, new ApiParams());

        HttpTools httpTools = new HttpTools(getContext());
        httpTools.post(requestInfo, httpResult);
    }

    /**
     * 改用代码方式加载视图到主视图中
     */
    private void loadViewForCode(View rootView) {

        // The three parts are set separately on the zoom view: header (avatar and name), zoom
        // background, and the scrolling menu.
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx)rootView.findViewById(R.id.zoom_scroll_view);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.profile_head_view,null,false);

        circleImageView = (CircleImageView)headView.findViewById(R.id.profile_image);
        nameView = (TextView)headView.findViewById(R.id.tv_person);

        View zoomView = LayoutInflater.from(getContext()).inflate(R.layout.profile_zoom_view,null,false);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.profile_content_view,null,false);
        myActiveNum = (TextView)contentView.findViewById(R.id.tv_judge);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        // The header is sized to a 16:9 ratio of the screen width; on a 1080-pixel-wide screen the
        // height is 9 * (1080 / 16.0) = 607.5, truncated to 607.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        int mScreenHeight = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(
                mScreenWidth, (int)(9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);


        //订单管理入口
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.setting_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), MyOrderActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        //投诉建议入口
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.setting_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), AdviceListActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        //物业报修入口
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.setting_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), RepairListActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        //在线支付入口
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.setting_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No screen is opened for this row; only a notice is shown.
                showAlert("暂未开通", 1);
            }
        });

        //我的活动（已参与活动）
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.ll_wdhd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), MyActiveActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        //我要活动
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.ll_wyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), BreakfastActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        //预留（无事件）
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.ll_wyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //分享入口
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟社会化分享API接口
                configPlatforms();
                // The share panel opens only after configPlatforms has created and configured
                // mController.
                mController.openShare(getActivity(), false);
            }
        });

        //退出登录
        ((ScrollView)scrollView.getPullRootView()).findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定退出")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            //框内点击确定事件
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Teardown order: close the dialog, clear the stored token, flush
                                // analytics, stop push, then start login.
                                sweetAlertDialog.dismiss();
                                // 清空token
                                AppSetting.putValueToAppSetting("token","");
                                //友盟统计
                                MobclickAgent.onKillProcess(getContext());
                                //极光推送关闭
                                JPushInterface.stopPush(getContext());

                                // CLEAR_TOP removes any LoginActivity instance above it in the
                                // back stack instead of stacking a duplicate.
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                //启动时更换Activity
                                getActivity().startActivity(i);
                                // getActivity() is used before finish so the host is still
                                // attached when the login screen is started.
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        });


        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getContext(), ProfileActivity.class);
                Bundle bundle = new Bundle();
                // Wraps the user in a Bundle under "userInfo" and puts that Bundle into the intent
                // under the same key, so the receiver must read the Bundle first.
                bundle.putParcelable("userInfo", user);
                i.putExtra("userInfo", bundle);
                // Request code 1 is matched in onActivityResult to decide whether to reload.
                startActivityForResult(i, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the profile editor with a data intent count; a plain back press
        // usually returns null data and is ignored.
        if (requestCode == 1 && data != null) {
            // State 1 means the user changed, so the header is refetched; a missing extra reads as
            // 0 and does nothing.
            int state = data.getIntExtra("State", 0);
            switch (state) {
                case 1:
                    initUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Host callback set in onCreate and cleared in onDetach, so onButtonPressed skips the call
     * once detached.
     */
    private BaseFragment.OnFragmentInteractionListener mListener;

    /**
     * 获取我的参与活动数
     */
    private void getMyActiveNum() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String result) {
                Gson gson = new Gson();
                MyActiveNum myNum = gson.fromJson(result, MyActiveNum.class);
                // Shows the count followed by a fixed suffix, for example a joinNum of 3 becomes
                // "3次活动".
                myActiveNum.setText(myNum.getJoinNum() + "次活动");

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };

        // Same POST pattern as initUserInfo, but against the activity-count action.
        RequestInfo requestInfo =  new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_ACTFAV_COUNT, new ApiParams());

        HttpTools httpTools = new HttpTools(getContext());
        httpTools.post(requestInfo, httpCallback);

    }

    private void configPlatforms() {

        // Builds the share service with the download string as its descriptor, then sets text and
        // image; mController must be assigned before the platform helpers below, since they read
        // its config.
        mController = UMServiceFactory
                .getUMSocialService(getString(R.string.app_download));
        // 设置分享内容
        mController.setShareContent(getString(R.string.app_content));
        // 设置分享图片，参数2为本地图片的资源引用
        mController.setShareMedia(new UMImage(getActivity(), R.mipmap.weixinfenxiang));

        // 移除腾讯微博、新浪微博
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.SINA);
        // 添加QQ、QZone平台
        addQQQZonePlatform();

        // 添加微信平台
        addWXPlatform();

    }

    /**
     * Registers two WeChat handlers with the same id and secret: one for chats, and one with
     * setToCircle(true) for moments. Both link to the download URL titled with the app name.
     */
    private void addWXPlatform() {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.setTargetUrl(getString(R.string.app_download));
        wxHandler.setTitle(getString(R.string.app_name));
        wxHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(wxHandler);
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(getString(R.string.app_name));
        wxCircleHandler.setTargetUrl(getString(R.string.app_download));
        wxCircleHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(wxCircleHandler);
    }

    /**
     * Registers QQ and QZone handlers with one shared id and key, each linking to the download
     * URL, and installs each as an SSO handler on mController.
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
                appKey);
        qqSsoHandler.setTargetUrl(getString(R.string.app_download));
        qqSsoHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(qqSsoHandler);

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
                appId, appKey);
        qZoneSsoHandler.setTargetUrl(getString(R.string.app_download));
        qZoneSsoHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(qZoneSsoHandler);
    }

}
