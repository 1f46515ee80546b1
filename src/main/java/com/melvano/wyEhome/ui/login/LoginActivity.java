/*
 * Signs a user in with phone number and password. onStart binds the input fields, prefills the
 * last saved phone number and prepares the progress dialog and HTTP client. login() checks the
 * inputs and posts a password grant; its callback saves the returned token and community data to
 * AppSetting, sets the shared user, registers the push alias and opens the main screen.
 * Registration and password recovery open other screens, and a successful registration also leads
 * straight to the main screen.
 */
package com.melvano.wyEhome.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Token;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenRegisterActivity;
import com.melvano.wyEhome.ui.register.ForgetActivity;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;
import com.melvano.wyEhome.util.UpdateManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements BaseActivity.DismissClickListener{
	private HttpTools httpTools;
	private EditText etAccount;
	private EditText etPasd;
	private String account;
	private String pasd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActionBar ab = getSupportActionBar();
		ab.hide();
		//读取首次启动标记
		AppSetting.getValueFromAppSetting("isFirstLogin");

	}
	
	/**
	 * Runs each time the activity becomes visible again, so the dialog and HttpTools are rebuilt
	 * and the account field is refilled from the saved PHONE value on every return.
	 */
	@Override 
    protected void onStart(){ 
        super.onStart();
		etAccount = (EditText)findViewById(R.id.et_login_account);
		etPasd = (EditText)findViewById(R.id.et_login_pasd);
		account = (String)(AppSetting.getValueFromAppSetting("PHONE"));

		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.setTitleText(getString(R.string.logining));
		pDialog.setCancelable(false);

		// An empty saved value leaves the field as the layout defines it. Any other value, such as
		// the number saved after the last successful login, is shown, so the user need only enter
		// the password.
		if(!"".equals(account)){
			etAccount.setText(account);
		}
		httpTools = new HttpTools(this);
		setDismissClickListener(this);
	}

	/**
	 * Ids other than the three handled fall through with no action.
	 */
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()){
			case R.id.btn_login:
				login();
				break;
			case R.id.btn_register:
				//注册
				intent = new Intent(LoginActivity.this, OpenRegisterActivity.class);
				intent.putExtra("Type", OpenRegisterActivity.Register);
				// The Register constant is both the extra and the request code, which
				// onActivityResult checks to recognise this return.
				startActivityForResult(intent, OpenRegisterActivity.Register);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.btn_froget_pasd:
				//忘记密码
				intent = new Intent(LoginActivity.this, ForgetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
		}
	}

	/**
	 * 登录方法
	 */
	private void login(){
		// Each field is checked in turn; an empty one is shaken, reported and stops the login
		// before any request is made.
		if(StringUtil.isEmpty(etAccount.getText().toString())){
			UiUtil.viewBounce(etAccount);
			showAlert("输入电话码有误",1);
			return;
		}
		account = etAccount.getText().toString();
		if(StringUtil.isEmpty(etPasd.getText().toString())){
			UiUtil.viewBounce(etPasd);
			showAlert("请输入密码",1);
			return;
		}
		pasd = etPasd.getText().toString();

		//设定结果回调
		HttpCallback httpResult = new HttpCallback(){
			@Override
			public void onStart(){
				pDialog.show();
			}

			@Override
			public void onResult(String jsonStr) {
				Log.d("response Str:", "login response received");
				pDialog.dismiss();
				// A null or empty body is ignored, leaving the user on this screen with the dialog
				// closed.
				if(jsonStr!=null&&jsonStr.length()>0){
					try {
						JSONObject response = new JSONObject(jsonStr);
						AppSetting.putValueToAppSetting("PHONE", account);
						User user = new User();
						//处理返回信息
						Token token = Token.parser(response);
						user.setCommunityID(token.getComid());
						user.setHouseID(token.getHouseid());
						user.setAccount(account);
						user.setPasd(pasd);
						user.setIsLogin(true);
						//保存登录info到setting
						AppSetting.putValueToAppSetting("expired", token.getExpires_in());
						AppSetting.putValueToAppSetting("communityID", user.getCommunityID());
						AppSetting.putValueToAppSetting("houseID", user.getHouseID());
						AppSetting.putValueToAppSetting("communityName","物源e家");
						// The token is saved with its Bearer prefix already attached.
						AppSetting.putValueToAppSetting("token","Bearer "+token.getAccess_token());
						// The main version's screens tell users from guests by this setting.
						AppSetting.putValueToAppSetting("isregistered", token.getIsregistered());
						AppSetting.putValueToAppSetting("refresh_token", token.getRefresh_token());

						WyEHomeApplication.user = user;
						WyEHomeApplication.setHeader();

						setAlias(user.getCommunityID());

						pDialog.setTitleText(getString(R.string.login_success)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						showAlert(getString(R.string.login_success),2);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						// finish() removes the login screen, so Back from the main screen does not
						// return here.
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
						showSuperToastText(getString(R.string.data_error));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(Exception e) {
					pDialog.dismiss();
					VolleyError error = (VolleyError)e;

					// Only a 400 reply with a response is reported, using its error_description
					// for both an alert and a toast; other failures just close the dialog.
					if(error.networkResponse!=null&&((VolleyError)e).networkResponse.statusCode == 400){
						try {
							String jsonStr = new String(((VolleyError) e).networkResponse.data);
							JSONObject jsonObject = new JSONObject(jsonStr);
							showAlert(jsonObject.getString("error_description"),1);
							showSuperToastText(jsonObject.getString("error_description"));
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
			}

			@Override
			public void onCancelled() {
				superActivityToast.dismiss();
			}

			@Override
			public void onLoading(long count, long current) {
			}
		};

		// The username sent is the account, a plus sign and the app's version name, so account 123
		// with version 2.0 is sent as 123+2.0.
		UpdateManager updateManager = new UpdateManager(this);

		//请求
		RequestInfo requestInfo = new RequestInfo(VolleyApi.New_HOME,
				new ApiParams()
						.with("grant_type","password")
						.with("username", account+"+"+updateManager.getVersionName(this))
						.with("password", pasd));
		httpTools.post(requestInfo, httpResult);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//注册并登录后进入首页
		if (requestCode == OpenRegisterActivity.Register && resultCode == RESULT_OK && data.getIntExtra("STATE", 0) == 1) {
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
		}
	}

	@Override
	public void dismiss(int type) {
	}


	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success......";
					System.out.println(logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					System.out.println(logs);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					System.out.println(logs);
			}
		}
	};

	/**
	 * 以账号为别名、小区ID为标签注册推送
	 */
	private void setAlias(String communityid){
		Set<String> tags = new HashSet<String>();
		tags.add(communityid);
		// The application context is passed because this activity finishes right after login; the
		// callback field above handles the result.
		JPushInterface.setAliasAndTags(getApplicationContext(), account,tags,mAliasCallback);
	}
}
