/*
 * Runs a phone-number form that either registers a new account or, for any other "Type" extra,
 * binds the account after an open login ("完善资料"). The "get code" button posts the account to the
 * server, which returns the verification code itself; the activity keeps it in varCode and
 * compares the typed code against it before submitting. A 90-second TimeCount locks the button,
 * and when it expires it clears the stored code. After a successful submit, login_token sends the
 * credentials by local broadcast to TokenChangeReceiver. Login status numbers reach update()
 * through ObservableObject and are shown as alerts, while dismiss() decides where the user goes
 * next.
 */
package com.melvano.wyEhome.ui.main.profile.openlogin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.widget.fonticon.FontIconDrawable;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.receiver.ObservableObject;
import com.melvano.wyEhome.receiver.TokenChangeReceiver;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.promotion.MyPromotionActivity;
import com.melvano.wyEhome.ui.main.promotion.QRCodeScanActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册窗口
 */
public class OpenRegisterActivity extends BaseActivity implements BaseActivity.DismissClickListener, Observer {

    private Button submitBtn, varcodeBtn;
    private EditText etAccount, etPasd, etPromotion, etVarCode;
    private HttpTools httpTools;
    private FontIconTextView scanCode;
    protected SweetAlertDialog pDialog;

    /**
     * Values of the "Type" intent extra stored in from; when the extra is absent, from stays -1
     * and takes every non-Register branch, the same as Auth or Promotion.
     */
    public static final int Auth = 0;
    public static final int Register = 1;
    public static final int Promotion = 2;
    private int from = -1;

    private boolean isHidden;
    /**
     * Countdown that locks varcodeBtn; it is started before each code request and cancelled on
     * request failure, successful submit or destroy.
     */
    private TimeCount time;
    /**
     * varCode is the code the submit check compares against; getCode keeps the last code the
     * server returned; getaccount is the account text when that request started, so the account
     * watcher can restore the code.
     */
    private String varCode, getCode, getaccount;
    private CheckBox cbAgree, btnHidden;
    private TextView tvFinish, tvRule;
    /**
     * account and pasd hold the last values read from the form; account is later saved as "PHONE"
     * in dismiss().
     */
    private String jsonStr, account, pasd;
    /**
     * Registered for TOKEN_ACTION in onCreate and unregistered in onDestroy, so it only receives
     * broadcasts while this screen exists.
     */
    private TokenChangeReceiver tokenChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_register);
        AppSetting.getInstance(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(false);
        httpTools = new HttpTools(this);
        // 90000 ms in total with a tick every 1000 ms; onTick shows millisUntilFinished / 1000
        // using integer division, so 45500 ms left is shown as 45.
        time = new TimeCount(90000, 1000);//构造CountDownTimer对象

        submitBtn = (Button) findViewById(R.id.btn_register_submit);
        // Submit stays disabled until the agreement box is checked or the code field gets text;
        // neither listener turns it off again.
        submitBtn.setEnabled(false);

        etAccount = (EditText) findViewById(R.id.et_submit_account);
        etPasd = (EditText) findViewById(R.id.et_submit_pasd);
        etPromotion = (EditText) findViewById(R.id.et_promotion_code);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        btnHidden = (CheckBox) findViewById(R.id.img_hidden_psw);
        Drawable drawable = FontIconDrawable.inflate(this, R.xml.ic_eye);
        btnHidden.setBackground(drawable);

        scanCode = (FontIconTextView) findViewById(R.id.promotion_camera);
        varcodeBtn = (Button) findViewById(R.id.btn_varcode);
        etVarCode = (EditText) findViewById(R.id.et_submit_varcode);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        from = getIntent().getIntExtra("Type", -1);
        // from must be read before this line because it picks the progress title: registering for
        // Register, perfecting for every other value.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                from == Register ? getString(R.string.registering) : getString(R.string.perfecting));
        // A non-cancelable progress dialog keeps the form locked while a request runs; the request
        // callbacks dismiss it in onFinish.
        pDialog.setCancelable(false);

        // Routes the base class's dismiss callbacks to dismiss(int) below, which handles
        // navigation after an alert closes.
        setDismissClickListener(this);
        tokenChangeReceiver = new TokenChangeReceiver();
        //动态注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        // This action must match the one login_token sets, or the broadcast would not reach
        // tokenChangeReceiver.
        intentFilter.addAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenChangeReceiver, intentFilter);
        // Subscribes to the shared observable so login status values arrive in update(); removed
        // again in onDestroy.
        ObservableObject.getInstance().addObserver(this);
        scanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenRegisterActivity.this, QRCodeScanActivity.class);
                startActivity(intent);
            }
        });
        initView(from);
        initSignUp();
    }

    /**
     * Only Register gets the "注册" texts; Auth, Promotion and -1 all get the profile-completion
     * texts, and the skip link tvFinish is shown only for them.
     */
    private void initView(int from) {
        TextView tvheaderTip = (TextView) findViewById(R.id.tv_header_tip);
        tvheaderTip.setText(StringUtil.getString(this, R.string.ui_timer_discounter_title_retry, from == Register ? "完成注册" : "完善资料"));
        topbar.getTitleView().setText(from == Register ? "注册" : "完善资料");
        submitBtn.setText(from == Register ? "注册" : "确定");
        tvFinish.setVisibility(from == Register?View.GONE:View.VISIBLE);
    }

    private void initSignUp() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(OpenRegisterActivity.this, MainActivity.class);
                // Opens MainActivity on home tab index 0 without finishing this activity.
                mainIntent.putExtra("set_home_tab", 0);
                startActivity(mainIntent);
            }
        });
        // Checked shows the password in plain text with the open-eye icon; unchecked masks it with
        // the closed-eye icon.
        btnHidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Drawable drawable = FontIconDrawable.inflate(OpenRegisterActivity.this, R.xml.ic_eye_on);
                    btnHidden.setBackground(drawable);
                    etPasd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    Drawable drawable = FontIconDrawable.inflate(OpenRegisterActivity.this, R.xml.ic_eye);
                    btnHidden.setBackground(drawable);
                    etPasd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPasd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etPasd.getText();
                // An EditText's text is normally an Editable, which is Spannable; the check guards
                // the cast before moving the selection.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // Only enables submit; unchecking does not disable it, so the click handler checks cbAgree
        // again before registering.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitBtn.setEnabled(true);
                }
            }
        });

        // Checks run in order: mobile-format account, password of at least 6 characters, code
        // present and equal to varCode, then agreement. For example, a valid phone with password
        // "12345" stops at the length alert and never reaches the code check.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = etAccount.getText().toString();
                pasd = etPasd.getText().toString();
                boolean isMobile = StringUtil.isMobile(account);
                if (!StringUtil.isEmpty(account) && isMobile) {
                    if (!StringUtil.isEmpty(pasd) && pasd.length() >= 6) {
                        // Both the typed code and the stored varCode must be non-empty; varCode is
                        // empty before any request, after the timer expires or after the account
                        // was edited, so all of these fall into the else alert.
                        if (!StringUtil.isEmpty(etVarCode.getText().toString()) && !StringUtil.isEmpty(varCode)) {
                            if (!etVarCode.getText().toString().equals(varCode)) {
                                UiUtil.viewBounce(etVarCode);
                                showAlert("输入验证格式有误", SweetAlertDialog.ERROR_TYPE);
                                return;
                            }
                        } else {
                            UiUtil.viewBounce(etVarCode);
                            showAlert("输入验证格式有误", SweetAlertDialog.ERROR_TYPE);
                            return;
                        }
                        if (!cbAgree.isChecked()) {
                            showAlert("请阅读服务协议", SweetAlertDialog.ERROR_TYPE);
                            return;
                        }
                        // The stored varCode is passed here, which equals the typed code after the
                        // check above; the promotion code may be empty.
                        register(account, pasd, varCode, etPromotion.getText().toString());
                    } else {
                        UiUtil.viewBounce(etPasd);
                        showAlert("请至少输入6位密码", SweetAlertDialog.ERROR_TYPE);
                        return;
                    }
                } else {
                    UiUtil.viewBounce(etAccount);
                    showAlert("输入电话码有误", SweetAlertDialog.ERROR_TYPE);
                    return;
                }
            }
        });
        varcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means a code from an earlier request cannot pass submit while the
                // new request is pending or if it fails.
                varCode = "";
                account = etAccount.getText().toString();
                boolean isMobile = StringUtil.isMobile(account);
                System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
                System.out.println("isMobile---------->" + isMobile);
                if (!StringUtil.isEmpty(account) && isMobile) {
                    // The button is locked and the timer started before the request, so quick
                    // double taps cannot send duplicate requests.
                    varcodeBtn.setEnabled(false);
                    varcodeBtn.setClickable(false);
                    time.start();
                    GetVarCode(account);
                } else {
                    UiUtil.viewBounce(etAccount);
                    showSuperToastText("输入正确的电话号码");
                }
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ties the stored code to the account it was requested for. If the code was
                // requested for number A and the user types B, varCode becomes ""; typing A back
                // exactly restores getCode.
                if (TextUtils.equals(etAccount.getText().toString(), getaccount)) {
                    varCode = getCode;
                } else {
                    varCode = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemUrl = VolleyApi.WEB_HOME + VolleyApi.ACTION_ITEM_RULE;
                Intent intent = new Intent(OpenRegisterActivity.this, ActionDetailActivity.class);
                intent.putExtra("Title", getString(R.string.protocol_title));
                intent.putExtra("info_url", itemUrl);
                startActivity(intent);
            }
        });
        etVarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing any code enables submit even if the agreement box is unchecked; the
                // submit handler still rejects that case.
                if (s.toString().length() > 0) {
                    submitBtn.setEnabled(true);
                }
            }
        });
    }

    /**
     * Posts the account as "UserID" to the code endpoint; on success the server's "VarCode"
     * becomes the expected code.
     */
    public void GetVarCode(String userid) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                showSuperToastProgress(getString(R.string.geting_varcode));
                // Captured when the request starts rather than when it returns, so edits made
                // while it is in flight are compared against the number actually sent.
                getaccount = etAccount.getText().toString();
            }

            @Override
            public void onFinish() {
                superActivityToast.dismiss();
            }

            @Override
            public void onResult(String response) {
                System.out.println("------------>response Str:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        varCode = jsonObject.getString("VarCode");
                        // getCode keeps a copy because varCode is cleared whenever the account
                        // text changes, and the account watcher copies getCode back.
                        getCode = varCode;
                    } else {
                        String msg = jsonObject.getString("ReturnMsg");
                        showSuperToastText(msg);
                        // A rejected request resets the button and stops the countdown so the user
                        // can retry at once instead of waiting 90 s.
                        varcodeBtn.setEnabled(true);
                        varcodeBtn.setClickable(true);
                        varCode = "";
                        varcodeBtn.setText("获取验证码");
                        time.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Exception e) {
                superActivityToast.dismiss();
                System.out.println("------------>response Str:" + e.getMessage());
                showSuperToastText("网络链接异常");
                // A network failure restores the button the same way as a server rejection, but
                // leaves varCode untouched; it was already cleared by the click handler.
                varcodeBtn.setEnabled(true);
                varcodeBtn.setClickable(true);
                varcodeBtn.setText("获取验证码");
                time.cancel();
            }

            @Override
            public void onCancelled() {
                superActivityToast.dismiss();
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACCOUNT_VARCODE,
                new ApiParams().with("UserID", userid));
        httpTools.post(requestInfo, httpResult);
    }

    /**
     * Register mode sends UserID, Pwd and PromotionCode to the register endpoint without the code;
     * every other mode sends Account, Password, VerificationCode and PromotionCode to the bind
     * endpoint. Both paths log in with the same credentials on success.
     */
    public void register(final String userId, final String pwd, String varCode, String promotionCode) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }

            @Override
            public void onResult(String response) {
                System.out.println("------------>response Str:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("Result");
                    // Register reads its error from "ReturnMsg"; the bind path needs both
                    // "Authorize" and "Result" to be true and reads errors from "Message". A
                    // missing key throws JSONException and shows the data_error toast.
                    if (from == Register) {
                        if (result) {
                            // 注册成功后直接登录
                            showSuperToastText(getString(R.string.register_succ));
                            // Stores the firstRegister flag before login starts, for both a new
                            // registration and a successful bind.
                            AppSetting.putValueToAppSetting("firstRegister", true);
                            login_token(userId, pwd);
                            // Stops the countdown so its onFinish cannot later clear varCode or
                            // reset the button on this finished form.
                            time.cancel();
                        } else {
                            String msg = jsonObject.getString("ReturnMsg");
                            showSuperToastText(msg);
                        }
                    } else {
                        boolean authorize = jsonObject.getBoolean("Authorize");
                        if (authorize) {
                            if (result) {
                                showSuperToastText(getString(R.string.bind_succ));
                                AppSetting.putValueToAppSetting("firstRegister", true);
                                login_token(userId, pwd);
                                time.cancel();
                            } else {
                                String msg = jsonObject.getString("Message");
                                showSuperToastText(msg);
                            }
                        } else {
                            String msg = jsonObject.getString("Message");
                            showSuperToastText(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Exception e) {
                superActivityToast.dismiss();
                System.out.println("------------>response Str:" + e.getMessage());
            }

            @Override
            public void onCancelled() {
                superActivityToast.dismiss();
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };

        if (from == Register) {
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REGISTER,
                    new ApiParams().with("UserID", userId).with("Pwd", pwd).with("PromotionCode", promotionCode));
            httpTools.post(requestInfo, httpResult);
        } else {
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_OAUTH_BIND_USER,
                    new ApiParams().with("Account", userId).with("Password", pwd)
                            .with("VerificationCode", varCode).with("PromotionCode", promotionCode));
            httpTools.post(requestInfo, httpResult);
        }
    }

    //登录
    private void login_token(final String maccount, final String mpasd) {
        pDialog.setTitleText(getString(R.string.logining));
        pDialog.show();
        Intent intent = new Intent();
        intent.putExtra("account", maccount);
        intent.putExtra("password", mpasd);
        intent.setAction("com.melvano.wyEhome.receiver.TOKEN_ACTION");
        // The intent is addressed both by action and by an explicit component naming
        // TokenChangeReceiver in this package.
        ComponentName componentName = new ComponentName(getPackageName(), TokenChangeReceiver.class.getName());
        intent.setComponent(componentName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onLeftClick(View view) {
        Intent intent = getIntent();
        intent.putExtra("STATE", from == Auth ? 1 : 0);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.slide_top_to_bottom);
    }

    @Override
    public void dismiss(int type) {
        // Only type 2 is acted on: it saves the phone, returns STATE 1 and finishes in Register
        // mode, opens MyPromotionActivity without finishing in Promotion mode, and otherwise just
        // finishes.
        if (type == 2) {
            AppSetting.putValueToAppSetting("PHONE", account);
            if (from == Register) {
                Intent intent = getIntent();
                intent.putExtra("STATE", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (from == Promotion) {
                Intent intent = new Intent();
                intent.setClass(this, MyPromotionActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            varcodeBtn.setText(getString(R.string.reget_varcode));
            varcodeBtn.setEnabled(true);
            varcodeBtn.setClickable(true);
            // Clearing the code on expiry makes a code older than 90 seconds fail the submit check
            // until a new one is requested.
            varCode = "";
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Re-locking on every tick keeps the button disabled even if another path re-enabled
            // it while the countdown runs.
            varcodeBtn.setEnabled(false);
            varcodeBtn.setClickable(false);
            varcodeBtn.setText(StringUtil.getString(OpenRegisterActivity.this, R.string.mic_varcode, String.valueOf(millisUntilFinished / 1000)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps pending ticks from touching views after destroy; removing the
        // observer and unregistering the receiver pair with their setup in onCreate.
        time.cancel();
        ObservableObject.getInstance().deleteObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenChangeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // String.valueOf turns the notification data into text before parsing; a null becomes
            // "null", and any non-numeric value throws NumberFormatException, which is caught and
            // only logged.
            int status = Integer.valueOf(String.valueOf(data));
            // Status 0 shows a success alert and 1 to 3 show error alerts; any other number shows
            // nothing.
            switch (status) {
                case 0:
                    showAlert("登录成功", SweetAlertDialog.SUCCESS_TYPE);
                    break;
                case 1:
                    showAlert("服务器端异常", SweetAlertDialog.ERROR_TYPE);
                    break;
                case 2:
                    showAlert("网络链接异常", SweetAlertDialog.ERROR_TYPE);
                    break;
                case 3:
                    showAlert("用户名或密码错误", SweetAlertDialog.ERROR_TYPE);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
