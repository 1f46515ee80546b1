/*
 * Resets a forgotten password with two requests: one asks the server for a verification code for a
 * phone number, and the other posts the number and the new password. The code button checks the
 * number and starts a 90-second countdown that keeps it disabled. It also remembers which number
 * the code was asked for and stores the code the server returns in varCode. Submit checks the
 * number's format, a password of at least six characters, and that the typed code equals varCode
 * for that same number, then posts the reset. varCode is emptied on each new request, on failure
 * and when the countdown ends.
 */
package com.melvano.wyEhome.ui.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {
    private EditText etAccount, etPasd, etVarCode;
    /**
     * varCode holds the code from the last successful code request and is empty otherwise; account
     * is refilled from the field by both click handlers.
     */
    private String account, pasd, varCode, comfirPasd;
    /**
     * The number the last code was requested for; submit rejects any other number even when the
     * code matches.
     */
    private String varCodeAccount;
    private Button submitBtn, varcodeBtn;
    private HttpTools httpTools;
    private SweetAlertDialog pDialog;
    /**
     * Created once in onCreate and reused; each start() restarts the full count.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        topbar.getTitleView().setText(R.string.forget_password);
        topbar.setIsLeftVisable(true);
        httpTools = new HttpTools(this);
        // 90000 ms in total with 1000 ms ticks gives a 90-second wait, shown second by second.
        time = new TimeCount(90000, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views and listeners are bound in onStart, so they are bound again each time the activity
        // becomes visible.
        submitBtn = (Button) findViewById(R.id.btn_register_submit);
        etAccount = (EditText) findViewById(R.id.et_submit_account);
        etPasd = (EditText) findViewById(R.id.et_submit_pasd);
        varcodeBtn = (Button) findViewById(R.id.btn_varcode);
        etVarCode = (EditText) findViewById(R.id.et_submit_varcode);
        httpTools = new HttpTools(this);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = etAccount.getText().toString();
                pasd = etPasd.getText().toString();

                boolean isMobile = StringUtil.isMobile(account);
                if (StringUtil.isEmpty(account) || !isMobile) {
                    UiUtil.viewBounce(etAccount);
                    showAlert("输入电话码有误", 1);
                    return;
                }
                if (StringUtil.isEmpty(pasd) || pasd.length() < 6) {
                    UiUtil.viewBounce(etPasd);
                    showAlert("请至少输入6位密码", 1);
                    return;
                }

                // All four must hold: a typed code, a stored code, the two equal, and the number
                // unchanged since the code was asked for. For example, requesting a code for one
                // number and then editing the field to another fails here.
                if (StringUtil.isEmpty(etVarCode.getText().toString()) || StringUtil.isEmpty(varCode)
                        || !etVarCode.getText().toString().equals(varCode) || !account.equals(varCodeAccount)) {
                    UiUtil.viewBounce(etVarCode);
                    showAlert("输入验证格式有误", 1);
                } else {
                    forgetPassword(account, pasd);
                }

            }
        });

        varcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptied first, so a code from an earlier request cannot pass submit while this
                // one is pending.
                varCode = "";
                account = etAccount.getText().toString();
                boolean isMobile = StringUtil.isMobile(account);
                System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
                System.out.println("isMobile---------->" + isMobile);
                if (StringUtil.isEmpty(account) || !isMobile) {
                    UiUtil.viewBounce(etAccount);
                    showSuperToastText("输入正确的电话号码");
                    return;
                }
                // Disabled before the request and the countdown so repeated taps do not send
                // again.
                varcodeBtn.setEnabled(false);
                varcodeBtn.setClickable(false);
                time.start();
                // Recorded before the request, so submit can tie the returned code to this number.
                varCodeAccount = account;
                GetVarCode(account);

            }
        });
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
    }

    /**
     * Posts UserID and Pwd. A true Result turns the dialog to success and finishes the activity; a
     * false one shows ReturnMsg as the dialog title.
     */
    private void forgetPassword(String account, String pasd) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {
                pDialog.show();
            }

            @Override
            public void onFinish() {
                pDialog.dismissWithAnimation();
            }

            @Override
            public void onResult(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    // A missing or non-boolean Result throws JSONException, which ends in the data
                    // error toast.
                    Boolean result = response.getBoolean("Result");
                    if (result) {
                        pDialog.setTitleText(getString(R.string.success)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.dismissWithAnimation();
                        finish();
                    } else {
                        pDialog.setTitleText(response.getString("ReturnMsg")).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.dismissWithAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }


            }

            @Override
            public void onError(Exception e) {
                pDialog.setTitleText(getString(R.string.error)).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.dismissWithAnimation();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACCOUNT_FORGETPWD,
                new ApiParams().with("UserID", account)
                        .with("Pwd", pasd));

        httpTools.post(requestInfo, httpCallback);

    }

    /**
     * Posts UserID to the code endpoint. A true Result stores VarCode, while a false one shows
     * ReturnMsg and undoes the countdown so the user can ask again at once.
     */
    public void GetVarCode(String userid) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                showSuperToastProgress(getString(R.string.geting_varcode));
            }

            @Override
            public void onFinish() {
                superActivityToast.dismiss();
            }

            @Override
            public void onResult(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("Result");
                    if (!result) {
                        String msg = jsonObject.getString("ReturnMsg");
                        showSuperToastText(msg);
                        varcodeBtn.setEnabled(true);
                        varcodeBtn.setClickable(true);
                        varCode = "";
                        varcodeBtn.setText("获取验证码");
                        time.cancel();

                    } else {
                        varCode = jsonObject.getString("VarCode");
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
                varcodeBtn.setEnabled(true);
                varcodeBtn.setClickable(true);
                varCode = "";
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

        RequestInfo param = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACCOUNT_VARCODE,
                new ApiParams().with("UserID", userid));

        httpTools.post(param, httpResult);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that its callbacks stop touching the button once the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Drives the code button's countdown. Each tick keeps the button disabled and shows the
     * seconds left; the end enables it again and empties varCode, so a code stops working when the
     * count runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和递减时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            varcodeBtn.setText(getString(R.string.reget_varcode));
            varcodeBtn.setEnabled(true);
            varcodeBtn.setClickable(true);

            varCode = "";
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            varcodeBtn.setEnabled(false);
            varcodeBtn.setClickable(false);
            // For example, 45000 ms left shows 45 through the mic_varcode format string.
            varcodeBtn.setText(StringUtil.getString(ForgetActivity.this, R.string.mic_varcode, String.valueOf(millisUntilFinished / 1000)));

        }
    }
}
