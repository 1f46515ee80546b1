/*
 * Obtains OAuth tokens in response to two custom broadcasts. TOKEN_ACTION builds a password,
 * device-UUID or refresh-token request from the intent's extras, and OAUTH_ACTION builds a
 * third-party login request from the provider's access token and profile fields. Both requests go
 * through refresh_token. On success it stores the token fields and the community and house ids in
 * AppSetting, installs a new User on WyEHomeApplication, and sets a JPush alias and community tag.
 * Listeners learn the outcome through ObservableObject: 0 on success, or 1, 2 or 3 on failure.
 * context and deviceUuidFactory are fields set during onReceive and read later by the asynchronous
 * callbacks.
 */
package com.melvano.wyEhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Token;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.util.DeviceUuidFactory;
import com.melvano.wyEhome.util.UpdateManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TokenChangeReceiver extends BroadcastReceiver {
    private static String TAG = "TokenChangeReceiver";
    // 广播action
    private String ACTION_INTENT_RECEIVER = "com.melvano.wyEhome.receiver.TOKEN_ACTION";
    private String ACTION_OAUTH_RECEIVER = "com.melvano.wyEhome.receiver.OAUTH_ACTION";
    private Context context;
    private DeviceUuidFactory deviceUuidFactory;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // 处理获取或刷新token请求
        if (intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
            String token = intent.getStringExtra("token");
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            // A null or empty "token" extra makes this a fresh token request rather than a
            // refresh.
            RequestInfo requestInfo = setRequestInfoByRefresh(token, account, password);
            refresh_token(requestInfo);
        }
        //处理第三方登录请求
        else if (intent.getAction().equals(ACTION_OAUTH_RECEIVER)) {
            String access_token = intent.getStringExtra("AccessToken");
            String avatar = intent.getStringExtra("Avatar");
            String nikeName = intent.getStringExtra("NikeName");
            String protocal = intent.getStringExtra("Protocol");
            String openid = intent.getStringExtra("OpenID");

            ApiParams params = new ApiParams()
                    .with("AccessToken", access_token)
                    .with("Avatar", avatar)
                    .with("NikeName", nikeName)
                    .with("Protocol", protocal)
                    .with("OpenID", openid);

            RequestInfo requestInfo = setRequestInfoByAuth(params);
            refresh_token(requestInfo);
        }
    }

    /**
     * Besides building the request, this creates deviceUuidFactory, which onResult later uses as
     * the JPush alias for third-party logins.
     */
    private RequestInfo setRequestInfoByAuth(ApiParams map) {
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_OAUTH_LOGIN, map);
        deviceUuidFactory = new DeviceUuidFactory(context);
        return requestInfo;
    }

    /*
     * 设置RequestInfo
     */
    private RequestInfo setRequestInfoByRefresh(String refresh_token, String account, String pass) {
        RequestInfo requestInfo;
        UpdateManager updateManager = new UpdateManager(context);
        //没有refresh_token时重新获取token
        if (refresh_token == null || "".equals(refresh_token)) {
            // The factory is created only on this branch; refresh-token requests skip it, and
            // onResult does not read it for them.
            deviceUuidFactory = new DeviceUuidFactory(context);
            //用户名密码
            if (account != null && pass != null) {
                requestInfo = new RequestInfo(VolleyApi.New_HOME, new ApiParams()
                        .with("grant_type", "password")
                        .with("username", account + "+" + updateManager.getVersionName(context))
                        .with("password", pass)
                        .with("scope", ""));
                //uuid
            } else {
                requestInfo = new RequestInfo(VolleyApi.REFRESH_TOKEN, new ApiParams()
                        .with("grant_type", "password")
                        .with("scope", "user")
                        .with("username", deviceUuidFactory.getDeviceUuid().toString() + "+" + updateManager.getVersionName(context)));
            }

        } else {//用refresh_token刷新
            requestInfo = new RequestInfo(VolleyApi.REFRESH_TOKEN, new ApiParams()
                    .with("grant_type", "refresh_token")
                    .with("refresh_token", refresh_token));
        }
        return requestInfo;
    }

    //用户登录
    private void refresh_token(final RequestInfo requestInfo) {
        HttpTools httpTools = new HttpTools(context);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String result) {
                // Any server response means the network is reachable, so NETWORK is set true
                // before the body is parsed.
                AppSetting.putValueToAppSetting("NETWORK", true);
                Gson gson = new Gson();
                Token token = gson.fromJson(result, Token.class);
                User user = new User();
                user.setCommunityID(token.getComid());
                user.setHouseID(token.getHouseid());
                user.setAccount(token.getUserid());
                AppSetting.getInstance(context);
                user.setIsLogin(true);
                AppSetting.putValueToAppSetting("expired", token.getExpires_in());
                AppSetting.putValueToAppSetting("communityID", user.getCommunityID());
                AppSetting.putValueToAppSetting("houseID", user.getHouseID());
                AppSetting.putValueToAppSetting("token_type", token.getToken_type());
                // The stored token carries its type prefix, e.g. type "Bearer" and access token
                // "abc" give "Bearer abc".
                AppSetting.putValueToAppSetting("token", token.getToken_type() + " " + token.getAccess_token());
                AppSetting.putValueToAppSetting("refresh_token", token.getRefresh_token());
                AppSetting.putValueToAppSetting("isregistered", token.getIsregistered());
                WyEHomeApplication.user = user;
                WyEHomeApplication.setHeader();
                // The request's own parameters tell which login this was: only password and
                // device-UUID requests contain "scope", only third-party requests contain
                // "AccessToken", and refresh-token requests have neither.
                final Map<String, String> params = requestInfo.getParams();
                //设置别名和标签
                Set<String> tags = new HashSet<String>();
                tags.add(user.getCommunityID());
                if (params.containsKey("scope")) {
                    String username = params.get("username");
                    // The alias is the username part before the first "+", e.g. "alice+1.2"
                    // becomes "alice"; for device logins it is the UUID.
                    String[] split = username.split("\\+");
                    String alias = "";
                    if (split.length > 0) {
                        alias = split[0];
                    }
                    JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, tags, mAliasCallback);
                } else if (params.containsKey("AccessToken")) {
                    // Third-party logins use the device UUID as alias, taken from the factory
                    // created in setRequestInfoByAuth.
                    JPushInterface.setAliasAndTags(context.getApplicationContext(), deviceUuidFactory.getDeviceUuid(), tags, mAliasCallback);
                }else {
                    // A token refresh sets no alias, so success is reported here at once instead
                    // of from mAliasCallback.
                    ObservableObject.getInstance().updateValue(0);
                }
            }

            @Override
            public void onError(Exception e) {
                // Maps failures to status codes: HTTP 400 gives 3, any other HTTP response gives
                // 1, and no response at all gives 2. The no-response case also sets NETWORK to
                // false and shows a toast.
                VolleyError ex = (VolleyError) e;
                int status = 0;
                AppSetting.putValueToAppSetting("NETWORK", true);
                if (ex.networkResponse != null) {
                    if(((VolleyError) e).networkResponse.statusCode == 400){
                        status = 3;
                    }else {
                        status = 1;
                    }
                }else{
                    status = 2;
                    AppSetting.putValueToAppSetting("NETWORK", false);
                    Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
                }
                ObservableObject.getInstance().updateValue(status);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };

        httpTools.post(requestInfo, httpCallback);
    }

    /**
     * Sends 0 to ObservableObject before looking at the code, so listeners proceed even when JPush
     * setup fails or times out (6002); the code only changes the printed log line.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            ObservableObject.getInstance().updateValue(0);
            switch (code) {
                case 0:
                    logs = "Set tag and alias success......";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }

            System.out.println(logs);
        }
    };

}
