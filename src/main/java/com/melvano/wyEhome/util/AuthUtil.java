/*
 * Runs two authorization paths. The static methods pass straight to UMShareAPI, which reports
 * sign-in, removal, profile and status results through the caller's UMAuthListener. The Alipay
 * path uses an instance. getAuthZFB signs an auth string and runs AuthTask on a new thread. The
 * result comes back as an SDK_AUTH_FLAG message to handleMessage, which passes a successful
 * AuthResult to aliOathInterface. A caller can then give that result to getAuthZFBAcessToken,
 * which posts for a token and on a parsed reply calls getAuthZFBInfo. Set the callback before the
 * result message arrives, or the success is only logged.
 */
package com.melvano.wyEhome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvano.wyEhome.common.AliAccessTokenResult;
import com.melvano.wyEhome.common.AuthResult;
import com.melvano.wyEhome.common.OrderInfoUtil2_0;
import com.melvano.wyEhome.common.VolleyApi;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AuthUtil implements Handler.Callback{
    private final  static String TAG="AuthUtil";
    /**
     * getAuthZFB checks these four values for emptiness before anything is built. The partner, app
     * id and target id go into the auth map, and RSA_PRIVATE signs it.
     */
    private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String ALIPAY_TARGET_ID = "YOUR_ALIPAY_TARGET_ID";
    private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    /**
     * Comes from the constructor and is used only to build HttpTools for the two POST calls. It is
     * separate from the Activity passed to getAuthZFB.
     */
    private Context context;

    /**
     * Needs no AuthUtil instance. It fetches UMShareAPI for the activity and forwards the platform
     * and listener, so the outcome reaches the caller only through the listener.
     */
    public static void getAuth(Activity context, SHARE_MEDIA share_media, UMAuthListener umAuthListener){
        UMShareAPI.get(context).doOauthVerify(context, share_media, umAuthListener);
    }

    public static void deleteAuth(Activity context,SHARE_MEDIA share_media,UMAuthListener umAuthListener){
        UMShareAPI.get(context).deleteOauth(context, share_media, umAuthListener);
    }
    public  static void getUserInfo(Activity context,SHARE_MEDIA share_media,UMAuthListener umAuthListener){
        UMShareAPI.get(context).getPlatformInfo(context, share_media, umAuthListener);
    }
    public static boolean isAuth(Activity context,SHARE_MEDIA share_media){
      boolean isAuth= UMShareAPI.get(context).isAuthorize(context, share_media);
        return isAuth;
    }

    public AuthUtil (Context context){
        this.context=context;
    }
    //支付宝获取授权
    public void getAuthZFB(Activity context){
        // If any credential is empty, the method shows a warning dialog and returns. No thread
        // starts and no message reaches handleMessage.
        if (TextUtils.isEmpty(ALIPAY_PARTNER) || TextUtils.isEmpty(ALIPAY_APP_ID) || TextUtils.isEmpty(RSA_PRIVATE) ||
                (TextUtils.isEmpty(ALIPAY_TARGET_ID))) {
            new AlertDialog.Builder(context).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The button does nothing beyond the dialog's own dismissal.
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }
        // One map feeds both the unsigned query string and the signature. The final string is
        // info, then "&", then sign.
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(ALIPAY_PARTNER, ALIPAY_APP_ID, ALIPAY_TARGET_ID);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey);
        final String authInfo = info + "&" + sign;
        // This final copy lets the anonymous Runnable capture the activity.
        final Activity activity=context;
        // authV2 waits for the user to finish in Alipay, so it runs on its own thread instead of
        // the caller's. The result goes back through the handler and is not acted on here.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result=authTask.authV2(authInfo, true);
                // The SDK_AUTH_FLAG tag is what lets handleMessage recognise this message. The raw
                // result map travels as obj.
                Message msg=new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mSafeHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
    /**
     * Posts the auth code from a successful AuthResult, with the app id and RSA_PUBLIC, to
     * ALIPAY_OAUTH. On a response it parses the JSON into AliAccessTokenResult and chains into
     * getAuthZFBInfo. The error, cancel, progress and finish callbacks do nothing, so a failed
     * request ends the chain without notice.
     */
    public void getAuthZFBAcessToken(AuthResult authResult){
        HttpTools httpTools = new HttpTools(context);
        httpTools.post(VolleyApi.ALIPAY_OAUTH, OrderInfoUtil2_0.buildAccessTokenMap(authResult.getAuthCode(), ALIPAY_APP_ID, RSA_PUBLIC), new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String string) {
                Log.d(TAG, " getAuthZFBAcessToken  onResult() called");
                try {
                    Gson gson=new Gson();
                    AliAccessTokenResult aliAccessTokenResult=gson.fromJson(string,AliAccessTokenResult.class);
                    getAuthZFBInfo(aliAccessTokenResult);
                } catch (JsonSyntaxException e) {
                    // If the JSON is malformed, the trace is printed and getAuthZFBInfo is never
                    // called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * This is the second step of the token chain. It posts the access token and app id to the same
     * ALIPAY_OAUTH endpoint. A null result or a null token response returns before any request is
     * made.
     */
    public void getAuthZFBInfo(AliAccessTokenResult authResult){
        if (authResult == null || authResult.getAlipay_system_oauth_token_response() == null) {
            return;
        }
        HttpTools httpTools = new HttpTools(context);
        httpTools.post(VolleyApi.ALIPAY_OAUTH, OrderInfoUtil2_0.buildShareInfoMap(authResult.getAlipay_system_oauth_token_response().getAccess_token(),ALIPAY_APP_ID), new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String string) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long l, long l1) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * handleMessage calls this only after a successful authorization, and skips it when it is
     * null.
     */
    private AliOathInterface aliOathInterface;
    public  void setAliOathInterface(AliOathInterface aliOathInterface){
        this.aliOathInterface=aliOathInterface;
    }
    public interface AliOathInterface{
        void aliOathCallback(AuthResult authResult);
    }
    /**
     * 支付宝授权自定义host的公钥
     */
    private static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJuDh+jFWmVzFcgSnl2G0NIIDiPSFeBWchow0IixmChY38SERPDNa3MFjMBkRP8FNeW7BqofEN5JVOKcusxxdH63TiAkY4714OzcZLVXpUTj4IlFCaF7DWY6w5k29hSUvkkoklF3dYVnNy7k8yr2Dp1J3zUKO4MCqucgFcwLvxdQIDAQAB";

    /**
     * 支付宝账户授权业务
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with this object, which implements Handler.Callback. The auth thread in getAuthZFB
     * sends its result message through it.
     */
    private SafeHandler<AuthUtil> mSafeHandler = new SafeHandler<>(this);

    /**
     * Wraps the result map in AuthResult. Success needs resultStatus "9000" together with result
     * code "200". For example, "9000" with any other code falls into the failure branch and is
     * only logged. Returning false means the Handler's own handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message message) {
        if(message.what == SDK_AUTH_FLAG){
            // This unchecked cast works because the auth thread puts only the authV2 map under
            // SDK_AUTH_FLAG.
            AuthResult authResult = new AuthResult((Map<String, String>) message.obj, true);
            String resultStatus = authResult.getResultStatus();

            // 判断resultStatus 为“9000”且result_code
            // 为“200”则代表授权成功
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                if(aliOathInterface!=null){
                    aliOathInterface.aliOathCallback(authResult);
                    Log.d(TAG, "onResult() called with: string = [" + authResult + "]");
                }
                Log.d(TAG, "handleMessage() called with: msg = [" + "授权成功" + "]");
            } else {
                // 其他状态值则为授权失败
                Log.d(TAG, "handleMessage() called with: msg = [" + "授权失败" + "]");
            }
        }
        return false;
    }
}
