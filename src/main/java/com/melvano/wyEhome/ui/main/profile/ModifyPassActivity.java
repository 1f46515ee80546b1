/*
 * Changes the account password after a code check done on the device. The code button requests a
 * verification code for the stored phone number and starts a 90-second countdown. Submit validates
 * the fields locally and then posts the old, new and confirm passwords. varCode is state shared by
 * the code request, the countdown and the submit check. It is empty when no code has arrived or
 * the code has expired, "-" after a refusal, and otherwise holds the server's code, which the
 * entered code must equal.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassActivity extends BaseActivity {

    private Button submitBtn,varcodeBtn;
    private EditText etAccount, etPasd, etConfirmPasd, etVarCode;
    private SweetAlertDialog pDialog;
    /**
     * Snapshots of the form fields, refreshed on every submit click.
     */
    private String pasd, oldpasd, comfirPasd;
    private String varCode, account;
    /**
     * Drives the code button's label and enabled state. It is created at the end of onCreate,
     * before any click can reach time.start().
     */
    private TimeCount time;
    private HttpTools httpTools;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        topbar.getTitleView().setText(R.string.modify_password);
        topbar.setIsLeftVisable(true);
        submitBtn = (Button) findViewById(R.id.btn_register_submit);
        etAccount = (EditText) findViewById(R.id.et_submit_account);
        etPasd = (EditText) findViewById(R.id.et_submit_pasd);
        etConfirmPasd = (EditText) findViewById(R.id.et_comfirm_pasd);
        varcodeBtn = (Button) findViewById(R.id.btn_varcode);
        etVarCode = (EditText) findViewById(R.id.et_submit_varcode);
        httpTools = new HttpTools(this);

        // Checks run in order and only the first failure is reported. Example: old "abc123" and
        // new "abc123" passes the length check, then fails the "same as old password" check.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldpasd = etAccount.getText().toString();
                pasd = etPasd.getText().toString();
                comfirPasd = etConfirmPasd.getText().toString();
                if(StringUtil.isEmpty(oldpasd)){
                    UiUtil.viewBounce(etAccount);
                    showAlert("请输入旧密码", SweetAlertDialog.ERROR_TYPE);
                } else if(StringUtil.isEmpty(pasd) || pasd.length()<6) {
                    UiUtil.viewBounce(etPasd);
                    showAlert("请至少输入6位密码", SweetAlertDialog.ERROR_TYPE);
                } else if(oldpasd.equals(pasd)){
                    UiUtil.viewBounce(etPasd);
                    showAlert("不能与原密码相同",SweetAlertDialog.ERROR_TYPE);
                }else if(StringUtil.isEmpty(comfirPasd) || comfirPasd.length()<6  || !comfirPasd.equals(pasd)) {
                    UiUtil.viewBounce(etConfirmPasd);
                    showAlert("确认密码不正确",SweetAlertDialog.ERROR_TYPE);
                } else if(StringUtil.isEmpty(etVarCode.getText().toString()) || StringUtil.isEmpty(varCode)) {
                    UiUtil.viewBounce(etVarCode);
                    showAlert("输入验证格式有误",SweetAlertDialog.ERROR_TYPE);
                } else if(!etVarCode.getText().toString().equals(varCode)) {
                    UiUtil.viewBounce(etVarCode);
                    showAlert("输入验证格式有误",SweetAlertDialog.ERROR_TYPE);
                } else {
                    modifyPassword(oldpasd,pasd,comfirPasd);
                }
            }
        });

        varcodeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clears the previous code so it cannot be submitted while the new request runs.
                varCode = "";
                // The phone number stored in app settings is sent as the UserID.
                account = (String) AppSetting.getValueFromAppSetting("PHONE");
                System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
                // The button stays off until the countdown ends or the server refuses the request.
                varcodeBtn.setEnabled(false);
                varcodeBtn.setClickable(false);
                time.start();
                GetVarCode(account);
            }
        });


        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        pDialog.setCancelable(false);
        // Runs for 90000 ms in total with a tick every 1000 ms.
        time = new TimeCount(90000, 1000);//构造CountDownTimer对象
    }

    /**
     * On isSuccess the server msg is toasted and the screen closes. Otherwise msg is toasted and
     * the form stays open. An unparsable response or a request error shows the data_error text.
     */
    private void modifyPassword(String oldPasd, String newPassword,String comfirmPassword) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String s) {
                Log.d("modify pass", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean isSuccess = jsonObject.getBoolean("isSuccess");
                    if (isSuccess) {
                        Toast.makeText(ModifyPassActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                        ModifyPassActivity.this.finish();
                    } else {
                        Toast.makeText(ModifyPassActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }

            }

            @Override
            public void onError(Exception e) {
                showSuperToastText(getString(R.string.data_error));
            }

            @Override
            public void onCancelled() {}

            @Override
            public void onLoading(long count, long current) {}
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_RESET_PASSWORD,new ApiParams()
                .with("oldPassword", oldPasd)
                .with("newPassword", newPassword)
                .with("newPasswordConfirm", comfirmPassword));
        httpTools.post(requestInfo, httpCallback);

    }

    /**
     * Posts UserID and stores the returned VarCode. A refusal shows ReturnMsg, re-enables the
     * button, cancels the countdown and sets varCode to "-".
     */
    public void GetVarCode(String userid) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                showSuperToastProgress(getString(R.string.geting_varcode));
            }

            @Override
            public void onFinish() {
                // The progress toast is also dismissed in onError and onCancelled, so it closes on
                // every outcome.
                superActivityToast.dismiss();
            }

            @Override
            public void onResult(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        varCode = jsonObject.getString("VarCode");
                    } else {
                        String msg = jsonObject.getString("ReturnMsg");
                        showSuperToastText(msg);
                        varcodeBtn.setEnabled(true);
                        varcodeBtn.setClickable(true);
                        // "-" is non-empty, so a later submit gets past the empty check and is
                        // decided by the equality check.
                        varCode = "-";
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
            }

            @Override
            public void onCancelled() {
                superActivityToast.dismiss();

            }

            @Override
            public void onLoading(long count, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_ACCOUNT_VARCODE, new ApiParams().with("UserID", userid));
        httpTools.post(requestInfo, httpResult);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from changing the button after the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

        /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down the code's lifetime on the code button. On finish it re-enables the button
         * and clears varCode, so the expired code is rejected.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            varcodeBtn.setText(getString(R.string.reget_varcode));
            varcodeBtn.setEnabled(true);
            varcodeBtn.setClickable(true);
            varCode = "";
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Re-disabled on every tick, keeping the button off for the whole countdown.
            varcodeBtn.setEnabled(false);
            varcodeBtn.setClickable(false);
            // Whole seconds left come from integer division, so 45300 ms shows 45.
            varcodeBtn.setText(StringUtil.getString(ModifyPassActivity.this, R.string.mic_varcode, String.valueOf(millisUntilFinished / 1000)));

        }
    }
}
