/*
 * Hosts a web app in a WebView and bridges it to native code through Jockey. If the FileName
 * setting is present it loads an unpacked bundle from the app's files directory; otherwise it
 * loads the copy in the assets. After each page load it sends the page a "message" event carrying
 * the base URL, community ID, HTTP headers and app name. The page answers through three events:
 * redPacketAction opens a business screen through OpenBusinessUtil, close finishes with RESULT_OK,
 * and toggle-fullscreen is accepted but does nothing. JavaScript alert() calls appear as toasts.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.ext.tools.HttpTools;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.OpenBusinessUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IonicActivity extends BaseActivity {
	private WebView webView;
	private Jockey jockey;
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		AppSetting.getInstance(this);

        webView = (WebView) findViewById(R.id.webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
		    // Remote WebView debugging is turned on only when the app is built debuggable; the API
		    // exists from KitKat (19) on.
		    WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		
		webView.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {
		      // Shows the alert text as a toast and confirms the JsResult so the page's alert()
		      // call returns; returning true stops WebView from showing its own dialog.
		      Toast.makeText(IonicActivity.this,  message, Toast.LENGTH_SHORT).show();
		      result.confirm();
		      return true;
		    }
		});
		
		jockey = JockeyImpl.getDefault();
		jockey.configure(webView);
		jockey.setWebViewClient(new WebViewClient() {
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	            
	            // On API 11 to 16 the platform itself registers these JavaScript interfaces on
	            // WebViews. Removing them at each page start keeps page script from reaching them,
	            // and any error from the calls is only logged.
	            if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
	                try {
	                    view.removeJavascriptInterface("searchBoxJavaBridge_");
	                    view.removeJavascriptInterface("accessibility");
	                    view.removeJavascriptInterface("accessibilityTraversal");
	                } catch (Throwable tr) {
	                    tr.printStackTrace();
	                }
	            }
	        }
			@Override
			public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                Log.d("webViewClient", "page finished loading!");

                // The payload is rebuilt and sent on every page finish, so each page the web app
                // loads gets the server URL, current community ID, shared request headers and app
                // name; backVisible is always true.
                HashMap<String, Object> payload = new HashMap<String, Object>();
                payload.put("URL", VolleyApi.URL_HOME);
                payload.put("CommunityID", AppSetting.getValueFromAppSetting("communityID"));
                payload.put("HEADER", HttpTools.headers);
                payload.put("backVisible", true);
                payload.put("APPName", getString(R.string.app_name));
                jockey.send("message", webView, payload);
            }
		});
	
		setJockeyEvents();
		String file = (String) AppSetting.getValueFromAppSetting("FileName");
		StringBuilder builder = new StringBuilder();
		if (file != null) {
            builder.append("file://" + getFilesDir().getAbsolutePath()).append("/").append(file).append("index.html");
            webView.loadUrl(builder.toString());
        }else{
            // Without a FileName setting, the bundled asset copy is loaded.
            webView.loadUrl("file:///android_asset/ionic/index.html");
        }
	}
	
	public void setJockeyEvents(){
		jockey.on("toggle-fullscreen", new JockeyHandler(){

			@Override
			protected void doPerform(Map<Object, Object> parameters) {	
			}
			
		});

		jockey.on("redPacketAction", new JockeyHandler() {

			@Override
			protected void doPerform(Map<Object, Object> parameters) {
				String businessType = null;
				String name = null;
				String type = null;
				String content = null;
				String useDiningcar = null;
				JSONObject jsonObject;
				try {
					// The page sends the action as a JSON string under "result". If parsing or any
					// field lookup fails, the exception is logged and the fields not yet read stay
					// null, but open is still called with them.
					jsonObject = new JSONObject((String) parameters.get("result"));
					Log.d("redPacketAction>>>>>>",parameters.toString());
					businessType = jsonObject.getString("FuncTypeID");
					name = jsonObject.getString("FuncTypeName");
					type = jsonObject.getString("Type");
					content = jsonObject.getString("Descript");
					useDiningcar =  jsonObject.getString("UseDiningCarStatus");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("ionicactivity>>>>", String.valueOf(name));
				OpenBusinessUtil.open(IonicActivity.this, businessType, type, name, useDiningcar);
			}
			
		});
	    // close reports RESULT_OK to the screen that started this one, then finishes.
	    jockey.on("close", new JockeyHandler() {

			@Override
			public void doPerform(Map<Object, Object> paramMap) {
				setResult(RESULT_OK);
				finish();
			}
	    });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the close handler from jockey when the screen is destroyed.
		jockey.off("close");
	}
}
