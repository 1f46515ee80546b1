/*
 * Login screen that takes an account and password or a third-party authorization, and hands both
 * off as local broadcasts instead of calling a server itself. Password login broadcasts
 * TOKEN_ACTION, and social login broadcasts OAUTH_ACTION, to a TokenChangeReceiver registered in
 * onCreate. The outcome returns as an integer code through the ObservableObject singleton to
 * update, which shows an alert. Closing a type-2 alert calls dismiss, which either opens
 * registration or saves the phone and finishes with RESULT_OK. The receiver and the observer are
 * registered in onCreate and removed in onDestroy, so they live exactly as long as the activity.
 */
package com.melvano.wyEhome.ui.main.profile.openlogin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonSyntaxException;
import com.melvano.widget.fonticon.FontIconButton;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.AuthResult;
import com.melvano.wyEhome.receiver.ObservableObject;
import com.melvano.wyEhome.receiver.TokenChangeReceiver;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.register.ForgetActivity;
import com.melvano.wyEhome.util.AuthUtil;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录页面
 */

public class OpenLoginActivity extends BaseActivity implements BaseActivity.DismissClickListener, Observer,AuthUtil.AliOathInterface {
    public static int LOGINREQUEST = 2;

    /**
     * True while the password is masked; each tap on the eye icon flips it after swapping the
     * transformation method.
     */
    private boolean isHidden = true;
    private EditText etAccount, etPasd;
    private ImageView btnHidden;
    /**
     * Request code for both ways of opening the registration screen; onActivityResult matches
     * results against it.
     */
    private int REGISTREQUEST;
    private String account;
    private String pasd;
    private Button submitBtn;


    TokenChangeReceiver tokenChangeReceiver;

    private static String TAG = OpenLoginActivity.class.getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_login);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        topbar.getTitleView().setText("用户登录");

        btnHidden = (ImageView) findViewById(R.id.img_hidden_psw);
        etAccount = (EditText) findViewById(R.id.et_login_account);
        etPasd = (EditText) findViewById(R.id.et_login_pasd);
        submitBtn = (Button) findViewById(R.id.btn_login);

        btnHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden) {
                    //设置EditText文本为可见的
                    etPasd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为隐藏的
                    etPasd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                etPasd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etPasd.getText();
                // A selection can only be placed on Spannable text; the cursor moves to the last
                // character so typing continues at the end after the mask changes.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        setButtonTitle(topbar.getRightButton(), "注册");
        AppSetting.getValueFromAppSetting("isFirstLogin");
        // Assigned here rather than at its declaration, so it is 0 until onCreate runs.
        REGISTREQUEST = 2;
        tokenChangeReceiver = new TokenChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
        intentFilter.addAction("com.melvano.wyEhome.receiver.OAUTH_ACTION");
        // Both actions go to the same receiver instance, which must stay registered until
        // onDestroy so that login results can still arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenChangeReceiver, intentFilter);
        //获得被观察者实例，传观察者进去（添加容器中）
        ObservableObject.getInstance().addObserver(this);

        // Prefills the phone saved by dismiss after a successful login, but only into an empty
        // field, so restored text is not overwritten.
        account = (String) AppSetting.getValueFromAppSetting("PHONE");
        if (!"".equals(account) && etAccount.getText().length() == 0) {
            etAccount.setText(account);
        }
    }

    /**
     * Skips the authorization step when the platform is already authorized and goes straight to
     * fetching user info. Both routes end in getInfoListener and then authLogin.
     */
    private void getAuth(SHARE_MEDIA platform) {

        Log.d(TAG, "getAuth() called with: AuthUtil.isAuth = [" + AuthUtil.isAuth(this, platform) + "]");

        if(AuthUtil.isAuth(this,platform)){
            AuthUtil.getUserInfo(this, platform, getInfoListener);
        }else{
            AuthUtil.getAuth(this, platform, authListener);
        }

    }

    /**
     * On success, joins the returned keys with newlines only for the log, then requests user info
     * for the same platform.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            String temp = "";
            for (String key : map.keySet()) {
                temp = temp + key + "\n";
            }

            Log.d(TAG, "authListener() called with: share_media = [" + platform + "], i = [" + i + "], temp = [" + temp + "]");

            AuthUtil.getUserInfo(OpenLoginActivity.this, platform, getInfoListener);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            Log.d(TAG, "onError() called with: share_media = [" + platform + "], i = [" + i + "], throwable = [" + throwable.getMessage() + "]");
            // Shows the platform's error message as a toast; cancelling does nothing.
            Toast.makeText(OpenLoginActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
        }
    };


    /**
     * Passes the profile map unchanged to authLogin; any key the platform does not return becomes
     * a null extra.
     */
    private UMAuthListener getInfoListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            String temp = "";
            for (String key : map.keySet()) {
                temp = temp + key + "\n";
            }
            Log.d(TAG, "getInfoListener() called with: share_media = [" + platform + "], i = [" + i + "], temp = [" + temp + "]");
            authLogin(platform, map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            Toast.makeText(OpenLoginActivity.this,throwable.getMessage(),Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {

        }
    };


    /**
     * Maps platform fields to the extras the receiver reads. The WEIXIN constant is sent under the
     * protocol name written here, and every other platform is sent by its enum name.
     */
    private void authLogin(SHARE_MEDIA share_media, Map<String, String> map) {


        Intent intent = new Intent();
        intent.putExtra("AccessToken", map.get("access_token"));
        intent.putExtra("Avatar", map.get("profile_image_url"));
        intent.putExtra("NikeName", map.get("screen_name"));
        intent.putExtra("Protocol", share_media == SHARE_MEDIA.WEIXIN ? "WeChat" : share_media.toString());
        intent.putExtra("OpenID", map.get("openid"));

        intent.setAction("com.melvano.wyEhome.receiver.OAUTH_ACTION");
        ComponentName componentName = new ComponentName(getPackageName(), TokenChangeReceiver.class.getName());
        intent.setComponent(componentName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start with a logging-in title and made non-cancelable, so the user
        // cannot dismiss it while a login is in progress.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.logining));
        pDialog.setCancelable(false);
        // Sets the initial state; the watchers below only ever enable the button and never disable
        // it.
        submitBtn.setEnabled(etAccount.getText().length() > 0 && etPasd.getText().length() > 0);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so deletions (count 0) leave
                // the button in its current state. For example, clearing the password does not
                // disable the button again.
                if (etPasd.getText().toString().length() > 0 && count > 0) {
                    submitBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPasd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etAccount.getText().toString().length() > 0 && count > 0) {
                    submitBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setDismissClickListener(this);

    }


    /**
     * Dispatches taps by view id. The Alipay branch uses its own AuthUtil instance and returns
     * through aliOathCallback, while the other platforms go through getAuth.
     */
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_auth_qq:
                getAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_auth_wechat:
                getAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_auth_zhifubao:
                AuthUtil authUtil = new AuthUtil(this);
                authUtil.getAuthZFB(this);
                authUtil.setAliOathInterface(this);
                break;
            case R.id.iv_auth_weibo:
                getAuth(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_froget_pasd:
                Intent intent = new Intent(this, ForgetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Opens registration with Type 1, and its result comes back under REGISTREQUEST.
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(this, OpenRegisterActivity.class);
        intent.putExtra("Type", 1);
        startActivityForResult(intent, REGISTREQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the social SDK can complete its own authorization flow, whatever the
        // request code is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == REGISTREQUEST && data != null) {
            int STATE = data.getIntExtra("STATE", 0);
            // STATE 1 from registration finishes this screen as a success, returning the intent it
            // was started with.
            if (STATE == 1) {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        setResult(RESULT_CANCELED);
        finish();

        // Replaces the default exit animation with a slide downward after finishing.
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }


    /**
     * Checks account then password, bouncing and alerting on the first one that is empty. Only
     * when both are present does it show the progress dialog and broadcast the credentials.
     */
    private void login() {
        if (StringUtil.isEmpty(etAccount.getText().toString())) {
            UiUtil.viewBounce(etAccount);
            showAlert("输入电话码有误", 1);
        } else {
            account = etAccount.getText().toString();
            if (StringUtil.isEmpty(etPasd.getText().toString())) {
                UiUtil.viewBounce(etPasd);
                showAlert("请输入密码", 1);
            } else {
                pasd = etPasd.getText().toString();
                pDialog.show();
                login_token(account, pasd);
            }
        }
    }

    /**
     * Sends the credentials as TOKEN_ACTION extras; the result comes back asynchronously through
     * update.
     */
    private void login_token(String maccount, String mpasd) {
        Intent intent = new Intent();
        intent.putExtra("account", maccount);
        intent.putExtra("password", mpasd);

        intent.setAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
        ComponentName componentName = new ComponentName(getPackageName(), TokenChangeReceiver.class.getName());
        intent.setComponent(componentName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Acts only on type 2, the success alert from update. If the isregistered setting is "2", it
     * opens registration with Type 0 and closes. Otherwise it saves the account as PHONE for
     * prefilling and returns RESULT_OK.
     */
    @Override
    public void dismiss(int type) {

        if (type == 2) {
            if ("2".equals(AppSetting.getValueFromAppSetting("isregistered"))) {
                Intent intent = new Intent(this, OpenRegisterActivity.class);
                intent.putExtra("Type", 0);
                startActivityForResult(intent, REGISTREQUEST);
                finish();
            } else {
                AppSetting.putValueToAppSetting("PHONE", account);
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.slide_top_to_bottom);

            }
        }
    }

    private void setButtonTitle(FontIconButton button, String title) {
        button.setText(title);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public void update(Observable observable, Object arg) {
        try {
            // Arguments that are not numeric are caught and printed. Numbers other than 0 to 3
            // fall through the switch with no alert.
            int msg = Integer.valueOf(String.valueOf(arg));
            switch (msg) {
                // 3 means wrong username or password, 2 a network connection error and 1 a server
                // error, all shown as type 1. 0 means success and uses type 2, so closing it runs
                // dismiss.
                case 3:
                    showAlert("用户名或密码错误", 1);
                    break;
                case 2:
                    showAlert("网络链接异常", 1);
                    break;
                case 1:
                    showAlert( "服务器端异常",1);
                    break;
                case 0:
                    showAlert("登录成功", 2);
                    break;
            }
        } catch ( NumberFormatException e ){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so broadcasts and notifications stop reaching
        // a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenChangeReceiver);
        ObservableObject.getInstance().deleteObserver(this);
    }

    /**
     * Puts the auth code under the access_token key so that authLogin sends it as AccessToken with
     * the ALIPAY protocol. The other extras are null because the map has no other keys.
     */
    @Override
    public void aliOathCallback(AuthResult result) {
        Log.d(TAG, "aliOathCallback() called with: result = [" + result + "]");
        try {
            Map<String, String> map = new HashMap<>();
            map.put("access_token", result.getAuthCode());
            authLogin(SHARE_MEDIA.ALIPAY, map);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
