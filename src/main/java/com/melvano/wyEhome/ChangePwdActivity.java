/*
 * Changes an account's password after checking a code the server sends back for that account.
 * Tapping the code button posts the mobile number to the server, keeps the returned VarCode and
 * starts a 90-second countdown that locks the button. When the countdown expires, the code is
 * cleared. Submit checks the fields in order: mobile account, a password of at least 6 characters,
 * then the typed code against the stored one. Only then does it post the change. On success the
 * account and password are saved to preferences and the screen closes 1.5 s later. The isDone flag
 * and a progress toast delayed by 1 s tie the two requests to the UI.
 */
package com.melvano.wyEhome;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity {
	private Button submitBtn ,btnBack,varcodeBtn;
	private EditText etAccount, etPasd, etVarCode;
	private String account, pasd ,varCode;
	private SuperActivityToast superActivityToast;
	/**
	 * Runs the delayed progress toast and the delayed close after a successful change.
	 */
	private Handler handler = new Handler();
	private Runnable runnableShowProgress;
	/**
	 * False while either request is pending; submit taps are ignored until a response arrives.
	 */
	private boolean isDone = true;
	private TimeCount time ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// 90,000 ms with 1,000 ms ticks; onTick shows millisUntilFinished / 1000, so the label
		// counts down from about 90 to 1.
		time = new TimeCount(90000, 1000);
		submitBtn = (Button) findViewById(R.id.btn_register_submit);
		btnBack = (Button) findViewById(R.id.btn_back);
		etAccount = (EditText) findViewById(R.id.et_submit_account);
		etPasd = (EditText) findViewById(R.id.et_submit_pasd);
		varcodeBtn =  (Button) findViewById(R.id.btn_varcode);
		etVarCode = (EditText) findViewById(R.id.et_submit_varcode);
		
		
		// Prefills the account saved after the last successful change, if any.
		account = AndroidSharedPreferences.getString("account", null);
		if (!StringUtil.isEmpty(account))
			etAccount.setText(account);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDone){
					account = etAccount.getText().toString();
					pasd = etPasd.getText().toString();
					StringUtil.isEmail(account);
					boolean isMobile = StringUtil.isMobile(account);
					System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
					System.out.println("isMobile---------->" + isMobile);
					// Checks stop at the first failure and bounce only that field. For example, a
					// valid number with a 5-character password bounces the password box.
					if (StringUtil.isEmpty(account) || !isMobile) {
						UiUtil.viewBounce(etAccount);
					} else if (StringUtil.isEmpty(pasd) || pasd.length() < 6) {
						UiUtil.viewBounce(etPasd);
					} else if(StringUtil.isEmpty(etVarCode.getText().toString()) || StringUtil.isEmpty(varCode) ){
						UiUtil.viewBounce(etVarCode);
					}else if (!etVarCode.getText().toString().equals(varCode)) {
						UiUtil.viewBounce(etVarCode);
						showSuperToastText(getString(R.string.error_varcode));
					} else {
						ChangePwd(account, pasd);
					}
				}
				
			}
		});
		varcodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any earlier code, so an old one cannot be submitted while the new request
				// runs.
				varCode = "";
				account = etAccount.getText().toString();
				boolean isMobile = StringUtil.isMobile(account);
				System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
				System.out.println("isMobile---------->" + isMobile);
				if (StringUtil.isEmpty(account) || !isMobile) {
					UiUtil.viewBounce(etAccount);
				}else{
					// Stays locked until the response arrives. Failure, cancel or a false Result
					// unlocks it. Success keeps it locked until the countdown's onFinish.
					varcodeBtn.setEnabled(false);
					varcodeBtn.setClickable(false);
					GetVarCode(account);
				}
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the timer stops onTick and onFinish from running on a finished
				// activity.
				time.cancel();
				finish();
				overridePendingTransition(0, R.anim.slide_out_right);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/** CountDownTimer */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Expiry also clears varCode, so submitting now requires fetching a fresh code.
			varcodeBtn.setText(getString(R.string.reget_varcode));
			varcodeBtn.setEnabled(true);
			varcodeBtn.setClickable(true);
			varCode = "";
		}

		@Override
		public void onTick(long millisUntilFinished) {
			varcodeBtn.setEnabled(false);
			varcodeBtn.setClickable(false);
			varcodeBtn.setText(millisUntilFinished / 1000
					+ getString(R.string.mic_varcode));
		}
	}

	/**** Network ******/
	private void ChangePwd(final String userId, final String pwd) {
		// Blocks further submits until a response, and schedules the progress toast for 1 s later.
		isDone = false;
		showSuperToastProgress(getString(R.string.change_pwding));
		RequestParams params = new RequestParams();
		params.put("UserID", userId);
		params.put("Pwd", pwd);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_ACCOUNT_CHANGPWD;
		HttpClientUtils.post(this, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				isDone = true;
				// A reply within 1 s removes the pending runnable, so the progress toast never
				// appears. A slower reply dismisses the toast already shown.
				if (runnableShowProgress != null)
					handler.removeCallbacks(runnableShowProgress);
				if (superActivityToast != null)
					superActivityToast.dismiss();
				String jsonStr = new String(bytes);
				System.out.println("------------>response Str:"
						+ new String(bytes));
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean result = jsonObject.getBoolean("Result");
					if (result) {
						// Saved only when Result is true; this is the value onCreate prefills next
						// time.
						AndroidSharedPreferences.putString("account", userId);
						AndroidSharedPreferences.putString("pwd", pwd);
						showSuperToastText2(getString(R.string.change_pwd_success));
						// The 1,500 ms delay lets the success toast be seen before the screen
						// closes.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								time.cancel();
								finish();
								overridePendingTransition(0, R.anim.slide_out_right);
							}
						}, 1500);
					} else {
						String msg = jsonObject.getString("ReturnMsg");
						showSuperToastText(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showSuperToastText(getString(R.string.data_error));
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				handler.removeCallbacks(runnableShowProgress);
				isDone = true;
				System.out.println("error-------------->" + statusCode);
				// A 401 closes the screen without a toast; other failures show the network-error
				// toast.
				if (statusCode == 401) {
					finish();
				} else
					showSuperToastText(getString(R.string.net_error));
			}

			@Override
			public void onCancel() {
				System.out.println("-------------->onCancel");
				super.onCancel();
			}
		});
	}

	/**
	 * Shares isDone and the progress toast with ChangePwd, so submit is also blocked while a code
	 * is being fetched.
	 */
	private void GetVarCode(final String userId) {
		isDone = false;
		showSuperToastProgress(getString(R.string.geting_varcode));
		RequestParams params = new RequestParams();
		params.put("ProID", UrlUtil.XIANG_TAI);
		params.put("UserID", userId);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_ACCOUNT_VARCODE;
		System.out.println(url);
		HttpClientUtils.post(this, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				isDone = true;
				if (runnableShowProgress != null)
					handler.removeCallbacks(runnableShowProgress);
				if (superActivityToast != null)
					superActivityToast.dismiss();
				String jsonStr = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					boolean result = jsonObject.getBoolean("Result");
					if (result) {
						// The returned code is kept for the local comparison in the submit
						// handler, and the countdown starts.
						varCode = jsonObject.getString("VarCode");
						time.start();
					} else {
						String msg = jsonObject.getString("ReturnMsg");
						showSuperToastText(msg);
						varcodeBtn.setEnabled(true);
						varcodeBtn.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showSuperToastText(getString(R.string.data_error));
					varcodeBtn.setEnabled(true);
					varcodeBtn.setClickable(true);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// Clears the code and unlocks the button, so the user can retry at once.
				handler.removeCallbacks(runnableShowProgress);
				isDone = true;
				System.out.println("error-------------->" + statusCode);
				varCode = "";
				varcodeBtn.setEnabled(true);
				varcodeBtn.setClickable(true);
				if (statusCode == 401) {
					finish();
				} else
					showSuperToastText(getString(R.string.net_error));
			}

			@Override
			public void onCancel() {
				System.out.println("-------------->onCancel");
				super.onCancel();
				// Resets the same state as a failure, so a cancelled fetch does not leave the
				// button locked.
				varCode = "";
				varcodeBtn.setEnabled(true);
				varcodeBtn.setClickable(true);
			}
		});
	}

	/**** SuperToast ****/
	private void showSuperToastProgress(final String text) {
		// Built and shown only when the 1,000 ms delay elapses. Both request handlers remove it on
		// success, so fast replies show no progress at all.
		runnableShowProgress = new Runnable() {
			public void run() {
				superActivityToast = new SuperActivityToast(
						ChangePwdActivity.this, SuperToast.Type.PROGRESS);
				superActivityToast.setAnimations(SuperToast.Animations.POPUP);
				superActivityToast.setBackground(R.color.green_text);
				superActivityToast.setText(text);
				superActivityToast.setTextSize(18);
				superActivityToast.setDuration(10000);
				superActivityToast.show();
			}
		};
		handler.postDelayed(runnableShowProgress, 1000);
	}

	/**
	 * Red standard toast for errors; any visible toast is dismissed first, so toasts never stack.
	 */
	private void showSuperToastText(String text) {
		if (superActivityToast != null && superActivityToast.isShowing())
			superActivityToast.dismiss();
		superActivityToast = new SuperActivityToast(ChangePwdActivity.this,
				SuperToast.Type.STANDARD);
		superActivityToast.setAnimations(SuperToast.Animations.POPUP);
		superActivityToast.setDuration(2750);
		superActivityToast.setBackground(SuperToast.Background.RED);
		superActivityToast.setText(text);
		superActivityToast.setTextSize(18);
		superActivityToast.show();
	}

	/**
	 * Identical to showSuperToastText except for the green background, used for the success
	 * message.
	 */
	private void showSuperToastText2(String text) {
		if (superActivityToast != null && superActivityToast.isShowing())
			superActivityToast.dismiss();
		superActivityToast = new SuperActivityToast(ChangePwdActivity.this,
				SuperToast.Type.STANDARD);
		superActivityToast.setAnimations(SuperToast.Animations.POPUP);
		superActivityToast.setDuration(2750);
		superActivityToast.setBackground(R.color.green_text);
		superActivityToast.setText(text);
		superActivityToast.setTextSize(18);
		superActivityToast.show();
	}

}
