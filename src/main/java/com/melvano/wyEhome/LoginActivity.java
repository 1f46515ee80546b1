/*
 * Signs the user in, either automatically from the account and password saved in shared
 * preferences or from the login button. On success it stores the community and house ids and a
 * bearer token in preferences, sets the Authorization header for later requests, and registers a
 * push alias and tag. It then opens HomeActivity and finishes. isDone stops the login button from
 * starting a second request while one is pending. The single handler both re-runs AutoLogin on any
 * message it receives and posts the delayed progress toast.
 */
package com.melvano.wyEhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.entity.Token;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;
import com.melvano.wyEhome.util.UpdateManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText etAccount, etPasd;
    private String pasd;
    private WyEHomeApplication application;
    private String account;
    private SuperActivityToast superActivityToast;
    private Runnable runnableShowProgress;
    /**
     * Any Message sent to this handler triggers another auto-login attempt; posted Runnables such
     * as the progress toast run normally and are not passed to handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AutoLogin();
        }
    };
    private boolean isDone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        application = (WyEHomeApplication) getApplication();
        etAccount = (EditText) findViewById(R.id.et_login_account);
        // Read before AutoLogin so a saved account can be filled in and used without typing.
        account = AndroidSharedPreferences.getString("account", null);
        AutoLogin();
    }

    private void AutoLogin() {
        // Looked up here rather than in onCreate, so etPasd is set before the click handler reads
        // it.
        etPasd = (EditText) findViewById(R.id.et_login_pasd);
        if (!StringUtil.isEmpty(account)) {
            etAccount.setText(account);
        }
        pasd = AndroidSharedPreferences.getString("pwd", null);
        if (!StringUtil.isEmpty(pasd)) {
            etPasd.setText(pasd);
        }
        // Logs in only when both saved values are non-empty; this path does not check isDone.
        if (!StringUtil.isEmpty(pasd) && !StringUtil.isEmpty(account)) {
            login(account, pasd);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_froget_pasd) {
            Intent intent = new Intent(this, ChangePwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (v.getId() == R.id.btn_login) {
            account = etAccount.getText().toString();
            pasd = etPasd.getText().toString();
            boolean isEmail = StringUtil.isEmail(account);
            boolean isMobile = StringUtil.isMobile(account);
            // The account must be an email or a mobile number as judged by StringUtil; otherwise
            // the offending field bounces and no request is sent.
            if (StringUtil.isEmpty(account) || (!isMobile && !isEmail)) {
                UiUtil.viewBounce(etAccount);
                return;
            }
            if (StringUtil.isEmpty(pasd)) {
                UiUtil.viewBounce(etPasd);
                return;
            }

            // Ignores the tap while an earlier login request has not finished.
            if (!isDone) return;
            login(account, pasd);
        }
        if (v.getId() == R.id.btn_register) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void login(final String account, final String pasd) {
        System.out.println("--------------------->login");
        isDone = false;
        showSuperToastProgress(getString(R.string.logining));
        RequestParams params = new RequestParams();
        params.put("grant_type", "password");
        UpdateManager updateManager = new UpdateManager(this);
        params.put("username", account + "+" + updateManager.getVersionName(this));
        params.put("password", pasd);
        String url = UrlUtil.New_HOME;
        HttpClientUtils.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isDone = true;
                if (runnableShowProgress != null)
                    handler.removeCallbacks(runnableShowProgress);
                if (superActivityToast != null)
                    superActivityToast.dismiss();
                String jsonStr = new String(bytes);
                // An empty body returns without a toast or navigation, leaving the user on this
                // screen with isDone already true.
                if (jsonStr == null || jsonStr.length() <= 0) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(jsonStr);
                    // Credentials are saved only after the body parses as JSON, so a failed login
                    // never replaces the stored ones.
                    AndroidSharedPreferences.putString("account", account);
                    AndroidSharedPreferences.putString("pwd", pasd);
                    User user = new User();
                    Token token = Token.parser(response);
                    user.setCommunityID(token.getComid());
                    user.setHouseID(token.getHouseid());
                    user.setAccount(account);
                    user.setPasd(pasd);
                    user.setIsLogin(true);

                    AndroidSharedPreferences.putString("communityID", user.getCommunityID());
                    AndroidSharedPreferences.putString("communityName", "物源e家");
                    AndroidSharedPreferences.putString("houseID", user.getHouseID());
                    // The "Bearer " prefix is stored with the token, so the value read back on the
                    // next line can be used directly as the header.
                    AndroidSharedPreferences.putString("token", "Bearer " + token.getAccess_token());

                    WyEHomeApplication.user = user;
                    HttpClientUtils.addHeader("Authorization", AndroidSharedPreferences.getString("token", ""));
                    Set<String> tags = new HashSet<String>();
                    // The community id becomes the push tag and the account becomes the alias, so
                    // pushes can target either a community or one user.
                    tags.add(user.getCommunityID());
                    JPushInterface.setAliasAndTags(getApplicationContext(), account, tags, mAliasCallback);

                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A progress toast that is already showing is dismissed by showSuperToastText on
                // the next line.
                handler.removeCallbacks(runnableShowProgress);
                isDone = true;
                showSuperToastText(getString(R.string.login_failed));
            }

            @Override
            public void onCancel() {
                // Resets the guard so the button works again after a cancelled request, such as
                // the one cancelled in onStop.
                isDone = true;
                System.out.print("-------------------->onCancel");
                super.onCancel();
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancels requests the client holds for this activity, which is the context login passes
        // to post.
        HttpClientUtils.getClient().cancelRequests(this, true);
        super.onStop();
    }

    /**
     * Returns the versionName of the named package, or an empty string when the package manager
     * cannot find it.
     */
    private String getVersionCode(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo("com.melvano.yuantai", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void showSuperToastProgress(final String text) {
        runnableShowProgress = new Runnable() {
            @Override
            public void run() {
                superActivityToast = new SuperActivityToast(LoginActivity.this, SuperToast.Type.PROGRESS);
                superActivityToast.setAnimations(SuperToast.Animations.POPUP);
                superActivityToast.setBackground(R.color.green_text);
                superActivityToast.setText(text);
                superActivityToast.setTextSize(18);
                superActivityToast.setDuration(10000);
                superActivityToast.show();
            }
        };
        // Delayed by one second so a fast response can remove the runnable before any progress
        // toast appears.
        handler.postDelayed(runnableShowProgress, 1000);
    }

    /**
     * Dismisses any visible toast first so only one is on screen, then replaces the shared field
     * with a red toast.
     */
    private void showSuperToastText(final String text) {
        if (superActivityToast != null)
            if (superActivityToast.isShowing())
                superActivityToast.dismiss();
        superActivityToast = new SuperActivityToast(this, SuperToast.Type.STANDARD);
        superActivityToast.setAnimations(SuperToast.Animations.POPUP);
        superActivityToast.setDuration(2750);
        superActivityToast.setBackground(SuperToast.Background.RED);
        superActivityToast.setText(text);
        superActivityToast.setTextSize(18);
        superActivityToast.show();
    }

    //jpush 设置别名和标签
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Each result is only printed; no branch retries or changes state, so a failed
            // registration leaves the push alias and tags unset.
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
}
