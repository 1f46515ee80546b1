/*
 * Hosts a local HTML page (spellList.html) in a WebView and connects it to native features through
 * Jockey events. onViewCreated binds the views and the Jockey instance, builds the share-menu icon
 * animation, loads the page and registers the event handlers. When the page finishes loading it
 * receives a "message" payload with server, user and goods settings. After that the page drives
 * native actions: opening the mall or activity detail screens, dialing support, sharing, toggling
 * the host tab bar and picking an image. A picked image goes from onActivityResult through
 * ImageUtil to the Handler, which Base64-encodes it and sends it back as "imageMsg"; onDestroyView
 * unregisters every handler.
 */
package com.melvano.wyEhome.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.ext.tools.HttpTools;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyAsyncHandler;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.widget.EmptyView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.HomePagePicture;
import com.melvano.wyEhome.ui.main.home.ActiveDetailActivity;
import com.melvano.wyEhome.ui.main.home.ITabFragment;
import com.melvano.wyEhome.ui.main.mall.MallActivity;
import com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity;
import com.melvano.wyEhome.ui.main.profile.CommonDialog;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.melvano.wyEhome.util.ImageUtil;
import com.melvano.wyEhome.util.ShareUtil;
import com.melvano.wyEhome.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher reads this annotation and the CALL_PHONE annotations below to create
 * PintuanFragmentPermissionsDispatcher, which the phone dialog and onRequestPermissionsResult call
 * into.
 */
@RuntimePermissions
public class PintuanFragment extends BaseFragment implements View.OnClickListener, ITabFragment {

    private static final String TAG = "PintuanFragment";
    private FloatingActionMenu shareBtn;
    private WebView webView;
    private OnHideTabBar onHideTabBar;
    private Jockey jockey;
    private FloatingActionButton fab_w, fab_wc, fab_q, fab_qz;
    private String shareUrl;//分享链接
    /**
     * Raw "result" string from the most recent orderAction, msgModelAction or shareShowAction
     * payload; each of those handlers overwrites it.
     */
    private String result;
    /**
     * Sent to the page as "GoodsInfo" in onPageFinished; it stays empty when the fragment has no
     * arguments.
     */
    private String goodsInfo = "";
    /**
     * Set only by the showTabAction and hideTabAction handlers; the keyboard callbacks toggle the
     * tab bar only while this is true, so a page that hid the bar keeps it hidden when the
     * keyboard opens or closes.
     */
    private boolean tabVisiable = true;//是否显示底部TabBar
    /**
     * Last "from" value reported by the page through backAction; history() compares it with
     * "goodDetail".
     */
    private String from;
    private static final int REQUEST_IMAGE = 3;
    /**
     * Paths from the last image selection, passed back to the selector as its default selection
     * the next time the page asks for an image.
     */
    private ArrayList<String> paths;
    private ShareUtil shareUtil;//分享类
    private EmptyView errorView;
    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the fragment.
     * what 0 and -1 both show the failure toast; what 1 carries a List<String> of image paths, and
     * only the first one is encoded and sent to the page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case -1:
                    showSuperToastText(getString(R.string.handler_fail));
                    break;
                case 1:
                    List<String> newBitmapPaths = (List<String>) msg.obj;
                    if (newBitmapPaths.size() > 0) {
                        HashMap<String, Object> hMap = new HashMap<>();
                        hMap.put("image", imageTobase64(newBitmapPaths.get(0)));
                        jockey.send("imageMsg", webView, hMap);
                    }
                    break;
            }
        }

        ;
    };
    private OnFragmentInteractionListener mListener;

    public PintuanFragment() {
        // Required empty public constructor
    }

    /**
     * The page receives the keyboard height minus 120, so a keyboard of 800 px is reported as 680.
     */
    public void onShowKeyboard(int keyboardHeight) {
        HashMap<String, Integer> hMap = new HashMap<>();
        hMap.put("height", keyboardHeight - 120);
        jockey.send("keyboardShow", webView, hMap);
        Log.d(TAG, "onShowKeyboard() called with: keyboardHeight = [" + keyboardHeight + "]");
        // The tab bar is hidden only if the page has not already hidden it itself, and only when
        // this fragment sits in MainActivity (see onAttach).
        if (tabVisiable && onHideTabBar != null) {
            onHideTabBar.setVisibility(View.GONE);
        }
    }

    public void onHideKeyboard() {
        HashMap<String, Integer> hMap = new HashMap<>();
        // The page always receives 0 on hide, so it can reset any offset it applied in
        // keyboardShow.
        hMap.put("height", 0);
        jockey.send("keyboardHide", webView, hMap);
        Log.d(TAG, "keyboardHide() called with: keyboardHeight = [0]");
        if (tabVisiable && onHideTabBar != null) {
            onHideTabBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 图片转成Base64字符串
     */
    private String imageTobase64(String imageName) {
        // The method returns this empty string if the file cannot be opened or read, because the
        // IOException is only printed.
        String imageBase64Str = "";
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(imageName);
            data = new byte[1024 * 8];
            int read = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read in chunks of up to 8192 bytes; a 20000-byte file arrives as 8192,
            // 8192 and 3616 bytes before read returns -1.
            while ((read = in.read(data)) != -1)
                out.write(data, 0, read);
            data = out.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks every 76 characters, so the page
            // receives a multi-line string.
            imageBase64Str = Base64.encodeToString(data, Base64.DEFAULT);

            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBase64Str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pintuan, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUpView has to run first, because it assigns jockey, webView and shareBtn, which the
        // next three calls use.
        setUpView(view);
        createCustomAnimation();
        initWebView();
        setJockeyEvents();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        // 接口有安全漏洞，先移除这些接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void setJockeyEvents() {
        jockey.on("close", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                getActivity().finish();
            }
        });
        jockey.on("closeView", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                Log.d(TAG, "doPerform() called with: payload = [" + payload + "]");
                getActivity().finish();
            }
        });

        // Initialises AppSetting with a context before the handlers below call its static
        // getValueFromAppSetting.
        AppSetting.getInstance(getContext());

        // The result string is forwarded to MallActivity under "mall" only when loginState()
        // returns true; otherwise nothing happens.
        jockey.on("orderAction", new JockeyAsyncHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                String isregistered = (String) AppSetting.getValueFromAppSetting("isregistered");
                result = payload.get("result").toString();
                if (loginState()) {
                    submit(result);
                }
            }
        });
        jockey.on("callServerAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                Log.d(TAG, "doPerform() called with: payload = [" + payload.get("result") + "]");
                // The payload map is wrapped so its "result" entry, itself a JSON string, can be
                // parsed a second time to read CustomerPhone.
                JSONObject jsonObject = new JSONObject(payload);
                try {
                    JSONObject result = new JSONObject(jsonObject.getString("result"));
                    final String phone = result.getString("CustomerPhone");
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle(getString(R.string.call_service))
                            .setContent(phone).setRightBtnText(getString(R.string.call))
                            .setRightOnclick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Dialing goes through the dispatcher, so showPhone runs only
                                    // once CALL_PHONE is granted; a denial leads to onPhoneDenied
                                    // or onPhoneNeverAskAgain.
                                    PintuanFragmentPermissionsDispatcher.showPhoneWithCheck(PintuanFragment.this, phone);
                                }
                            }).setLeftOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jockey.on("shareAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
            }
        });
        // Together with hideTabAction, this records the page's own wish for the tab bar in
        // tabVisiable, which the keyboard callbacks respect.
        jockey.on("showTabAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                tabVisiable = true;
                if (onHideTabBar != null) {
                    onHideTabBar.setVisibility(View.VISIBLE);
                }
            }
        });
        jockey.on("hideTabAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                tabVisiable = false;
                if (onHideTabBar != null) {
                    onHideTabBar.setVisibility(View.GONE);
                }
            }
        });
        jockey.on("backAction", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                from = (String) payload.get("from");
                Log.d(TAG, "doPerform() called with: payload = [" + payload + "]");
            }
        });
        jockey.on("msgModelAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                result = payload.get("result").toString();
                Gson gson = new Gson();
                HomePagePicture homePagePicture = gson.fromJson(result, HomePagePicture.class);
                //判断用户登录状况
                String isregister = (String) AppSetting.getValueFromAppSetting("isregistered");
                String houseid = (String) AppSetting.getValueFromAppSetting("houseID");
                String modify = homePagePicture.getModfied_By();
                // The detail screen opens for Modfied_By "Y" when the user is registered and has a
                // house ID, for "N" when registered without a house ID, for "R" when not
                // registered, and for "All" in every case. Example: "N" with isregistered "1" and
                // an empty houseID opens it, while the same user with a houseID does not.
                if ((TextUtils.equals(modify, "Y") && !TextUtils.isEmpty(houseid) && TextUtils.equals(isregister, "1"))
                        || (TextUtils.equals(modify, "N") && TextUtils.equals(isregister, "1") && TextUtils.isEmpty(houseid))
                        || (TextUtils.equals(modify, "R") && TextUtils.equals(isregister, "0"))
                        || TextUtils.equals(modify, "All")) {
                    Intent intent = new Intent();
                    // MsgID is passed as a Long under "Boid"; Long.valueOf throws
                    // NumberFormatException if the ID is not numeric.
                    intent.putExtra("Boid", Long.valueOf(homePagePicture.getMsgID()));
                    intent.setClass(getContext(), ActiveDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        jockey.on("shareShowAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                try {
                    result = payload.get("result").toString();
                    JSONObject jsonObject = new JSONObject(result);
                    //[1]：配置平台
                    configPlatforms(jsonObject.getString("picurl"),jsonObject.getString("title"),
                            jsonObject.getString("caption"), StringUtil.getString(getContext(),R.string.mall_share,jsonObject.getString("goodsId")));

                    //[2]：执行分享
                    shareBlog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jockey.on("shareHiddenAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                shareBtn.setVisibility(View.GONE);
            }
        });


        jockey.on("selectImageAction", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                // Requests exactly one image in single mode with a camera entry; the result comes
                // back in onActivityResult under REQUEST_IMAGE.
                Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                // 选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                // 默认选择
                if (paths != null && paths.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * Removes the same twelve event names that setJockeyEvents registers, so handlers that
     * reference this fragment stop receiving events once its view is destroyed.
     */
    public void removJockeyEvent() {
        jockey.off("shareShowAction");
        jockey.off("msgModelAction");
        jockey.off("backAction");
        jockey.off("hideTabAction");
        jockey.off("showTabAction");
        jockey.off("shareAction");
        jockey.off("callServerAction");
        jockey.off("orderAction");
        jockey.off("closeView");
        jockey.off("close");
        jockey.off("shareHiddenAction");
        jockey.off("selectImageAction");
    }

    /**
     * Shows the share board centred, with a title and a cancel button and no background shape
     * behind the items; it uses the shareUtil that configPlatforms has just built.
     */
    private void shareBlog() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setTitleVisibility(true);
        config.setCancelButtonVisibility(true);
        shareUtil.share(config);
    }


    private void configPlatforms(String imageUrl, String title, String caption, String shareUrl) {
        // A new ShareUtil is created on every shareShowAction, and this is the only place
        // shareUtil is assigned; the floating buttons in onClick depend on it.
        shareUtil = new ShareUtil(getActivity());
        shareUtil.initDefaultModel().setImage(imageUrl).setTargetUrl(shareUrl).setTitle(title).setText(caption);
    }

    private void setUpView(View view) {
        errorView = (EmptyView) view.findViewById(R.id.error_loading);
        // The empty view doubles as the load-error screen; its retry button calls refreshData,
        // which hides it and reloads the page.
        errorView.setErrorInfo("数据加载失败，请刷新重试！", R.mipmap.none_wifi);
        errorView.getButton().setBackgroundResource(R.drawable.selector_btn_vrcode);
        errorView.getButton().setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        errorView.getButton().setText("刷新重试");
        errorView.setEmptyClickListener(new EmptyView.OnEmptyClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // The same Jockey instance is used for sending, registering and unregistering events
        // across the whole fragment.
        jockey = com.jockeyjs.JockeyImpl.getDefault();
        AppSetting.getInstance(getContext());
        webView = (WebView) view.findViewById(R.id.webview);
        shareBtn = (FloatingActionMenu) view.findViewById(R.id.fam_share);
        // The share menu starts hidden; shareHiddenAction hides it again.
        shareBtn.setVisibility(View.GONE);
        fab_w = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab_wc = (FloatingActionButton) view.findViewById(R.id.fab2);
        fab_q = (FloatingActionButton) view.findViewById(R.id.fab3);
        fab_qz = (FloatingActionButton) view.findViewById(R.id.fab4);
        fab_w.setOnClickListener(this);
        fab_wc.setOnClickListener(this);
        fab_q.setOnClickListener(this);
        fab_qz.setOnClickListener(this);
    }


    private void initWebView() {
        // This link is sent to the page as "LINK" in onPageFinished.
        shareUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_SPELL_EXPLAIL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Covers API 11 through 16; onPageStarted repeats the removal on each page start for API
        // 11 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 接口有安全漏洞，先移除这些接口
            try {
                dealJavascriptLeak();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // Confirming the result lets the page's alert() call return while the message is
                // shown as a toast instead of a dialog.
                result.confirm();
                return true;
            }
        });

        String FileName = (String) AppSetting.getValueFromAppSetting("FileName");
        Bundle arguments = getArguments();
        if (arguments != null) {
            HashMap<String, String> hMap2 = new HashMap<>();
            hMap2.put("G_ID", arguments.getString("G_ID"));
            hMap2.put("Business_ID", arguments.getString("Business_ID"));
            JSONObject jsonObject = new JSONObject(hMap2);
            goodsInfo = jsonObject.toString();
        }
        final StringBuilder html5_url = new StringBuilder();
        if (FileName != null) {
            // FileName is joined directly to "spellList.html", so a FileName of "www/" loads
            // <filesDir>/www/spellList.html; with no FileName stored, the copy bundled in assets
            // is used.
            html5_url.append("file://").append(getContext().getFilesDir().getAbsolutePath()).append("/").append(FileName).append("spellList.html");
            try {
                webView.loadUrl(html5_url.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            html5_url.append("file:///android_asset/ionic/spellList.html");
            webView.loadUrl(html5_url.toString());
        }
        // Jockey is configured after loadUrl is queued, and its WebViewClient is set after that;
        // refreshData repeats this whole sequence.
        jockey.configure(webView);
        jockey.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dealJavascriptLeak();
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");
                HashMap<String, Object> hMap = new HashMap<>();
                hMap.put("URL", VolleyApi.URL_HOME);
                hMap.put("CommunityID", AppSetting.getValueFromAppSetting("communityID"));
                // The page receives the shared HttpTools headers, together with the user's phone
                // and registration flag in USERINFO, so it can make its own server calls.
                hMap.put("HEADER", HttpTools.headers);
                hMap.put("backVisible", false);
                hMap.put("LINK", shareUrl);
                hMap.put("GoodsInfo", goodsInfo);
                HashMap<String, String> hMap2 = new HashMap<>();
                try {
                    // String.valueOf turns a missing setting into the text "null" rather than
                    // leaving the entry out.
                    hMap2.put("userid", String.valueOf(AppSetting.getValueFromAppSetting("PHONE")));
                    hMap2.put("isregistered", String.valueOf(AppSetting.getValueFromAppSetting("isregistered")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hMap.put("APPName", getString(R.string.app_name));
                hMap.put("ChartSerWeb", VolleyApi.CHAT_WEB_SERVER);
                hMap.put("USERINFO", hMap2);
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + hMap2.toString() + "]");
                jockey.send("message", webView, hMap);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                errorView.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OpenLoginActivity.LOGINREQUEST == requestCode) {

        } else if (REQUEST_IMAGE == requestCode && data != null) {
            // data is null when the selector is cancelled, which the guard above checks; the saved
            // copies are reported to the Handler, which sends the first one to the page.
            paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            ImageUtil.saveBitmapsToSdcard(paths, handler, getContext());

        }

    }


    private void submit(String result) {
        Intent intent = new Intent();
        intent.putExtra("mall", result);
        intent.setClass(getActivity(), MallActivity.class);
        startActivity(intent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removJockeyEvent();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // webView is null until onViewCreated has run, so a refresh requested earlier by the tab
        // host does nothing.
        if (webView != null) {
            errorView.setVisibility(View.GONE);
            initWebView();
            if (onHideTabBar != null) {
                onHideTabBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void history(String from) {
        // The field this.from was stored by backAction, while the parameter from is what gets
        // forwarded. When this fragment sits in PinDanDetailActivity and the page last reported
        // "goodDetail", the activity closes instead of the page going back.
        if (getActivity() instanceof PinDanDetailActivity && TextUtils.equals(this.from, "goodDetail")) {
            getActivity().finish();
            return;
        }
        HashMap<String, Object> hMap=new HashMap<>();
        hMap.put("from",from);
        jockey.send("goBackAction",webView,hMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab1:
                // Each floating button shares through the platform chosen here, using the content
                // configured by the last shareShowAction.
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case R.id.fab2:
                shareUtil.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case R.id.fab3:
                shareUtil.setPlatform(SHARE_MEDIA.QQ).share();
                break;
            case R.id.fab4:
                shareUtil.setPlatform(SHARE_MEDIA.QZONE).share();
                break;
        }
    }

    private void createCustomAnimation() {
        AnimatorSet set = new AnimatorSet();

        // The icon shrinks from full size to 0.2 in 50 ms, then grows back over 150 ms. The
        // overshoot interpolator with tension 2 makes it briefly pass full size.
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(shareBtn.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is swapped as the scale-in starts, so the new icon (close when the menu
                // is open, share otherwise) appears while it is still small.
                shareBtn.getMenuIconView().setImageResource(shareBtn.isOpened()
                        ? R.mipmap.ic_close : R.mipmap.share_fbn);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // The scale-in pair starts only after scaleOutX ends, and scaleOutY has the same duration,
        // so the two phases never overlap.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        shareBtn.setIconToggleAnimatorSet(set);
    }

    //========================ITabFragment=================================
    @Override
    public void onRefreshData() {
        refreshData();
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    //==========================fragment 与外界通信的接口=================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only MainActivity is cast to OnHideTabBar; in any other host onHideTabBar stays
            // null, and every tab-bar call checks for null.
            if (getActivity() instanceof MainActivity) {
                onHideTabBar = (OnHideTabBar) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Implemented by the host activity so the page can show or hide the bottom tab bar through
     * View visibility constants.
     */
    public interface OnHideTabBar {
        void setVisibility(int visibility);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showPhone(String str) {
        Uri data = Uri.parse("tel:" + str);
        Intent intent = new Intent();
        intent.setData(data);
        intent.setAction(Intent.ACTION_CALL);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the grant results lets the dispatcher finish a pending showPhone call or
        // route to the denial callbacks below.
        PintuanFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPhoneDenied() {
        Toast.makeText(getContext(), R.string.permission_phone_denied, Toast.LENGTH_SHORT).show();
    }


    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onPhoneNeverAskAgain() {
        Toast.makeText(getContext(), R.string.permission_phone_never_askagain, Toast.LENGTH_SHORT).show();
    }

}
