/*
 * Reacts to package install, removal and replacement broadcasts, and acts only when the affected
 * package is com.melvano.wyEhome. For each of those it clears the stored "isFirstLaunch" flag. On
 * replacement it also shows a toast and, if "isregistered" is absent or "1", posts to the
 * update-package endpoint. After that request it records "UPDATEINTALL" as true and the current
 * version code as "BUILDCODE".
 */
package com.melvano.wyEhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.util.UpdateManager;

/**
 * 接收应用安装、卸载 广播
 *
 */
public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name comes from the data URI's scheme-specific part, e.g.
		// "package:com.melvano.wyEhome" yields "com.melvano.wyEhome"; broadcasts for any other
		// package are ignored.
		if (TextUtils.equals(intent.getData().getSchemeSpecificPart(),
				"com.melvano.wyEhome")) {
			// getInstance is called with the context before the static AppSetting clear and put
			// calls, the same order every handler in these receivers follows.
			AppSetting.getInstance(context);
            AppSetting.clear("isFirstLaunch");
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {   //安装
			}
			if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {  //卸载
				AppSetting.clear("isFirstLaunch");
			}
			if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {  //同一个应用程序安装，更新
				AppSetting.clear("isFirstLaunch");
				Toast.makeText(context, "新版本已安装成功", Toast.LENGTH_LONG).show();
				String isregister = (String)AppSetting.getValueFromAppSetting("isregistered");
				// The null check runs first, so an absent "isregistered" still reports the update;
				// when a value exists, only "1" does.
				if (AppSetting.getValueFromAppSetting("isregistered") == null || isregister.equals("1")) {
					updateInstall(context);
				}
			}
		}
	}
	/*
	 * 告诉服务器新版本更新完成
	 */
	private void updateInstall(final Context context) {
		HttpTools httpTools = new HttpTools(context);
		RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_UPDATE_PACKAGE, new ApiParams());
		httpTools.post(requestInfo, new HttpCallback() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onResult(String result) {
				Log.d(">>>>>>", result);
				//记录bulidCode
				AppSetting.getInstance(context);
				// onResult and onError store the same two values, so the update is marked as
				// recorded whether or not the server call succeeded.
				AppSetting.putValueToAppSetting("UPDATEINTALL", new Boolean(true));
				UpdateManager updateManager = new UpdateManager(context);
				AppSetting.putValueToAppSetting("BUILDCODE", updateManager.getVersionCode(context));
			}
			@Override
			public void onError(Exception e) {
				AppSetting.getInstance(context);
				AppSetting.putValueToAppSetting("UPDATEINTALL", new Boolean(true));
				UpdateManager updateManager = new UpdateManager(context);
				AppSetting.putValueToAppSetting("BUILDCODE", updateManager.getVersionCode(context));
			}
			@Override
			public void onCancelled() {
			}
			@Override
			public void onLoading(long count, long current) {
			}
		});
	}
}
