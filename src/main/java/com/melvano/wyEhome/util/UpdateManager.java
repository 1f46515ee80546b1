/*
 * Checks the server for a newer app and a newer web bundle. checkUpdate reads the version XML on a
 * background thread and hands the parsed tag map to onVersion on the main thread. onVersion first
 * starts a bundle download when bundleCode beats the stored STATICCODE. It then compares
 * versionCode with the installed one and, when it is higher and a url is given, asks the user
 * before downloading the APK. The outcome goes to the optional handler as 0 (carry on) or 1
 * (update download started).
 */
package com.melvano.wyEhome.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.receiver.DownLoadCompleteReceiver;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新：读取服务器上的版本文件（DOWN_HOME + APP_VERSION_XML），
 * <pre>&lt;update&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;url/&gt;&lt;bundleCode/&gt;&lt;bundleUrl/&gt;&lt;/update&gt;</pre>
 * 有新版本时询问是否下载安装包；网页包（bundleCode）比已解压的新时在后台下载。
 * 结果通过 handler 告诉调用方：0 继续，1 结束（去下载新版本了）。
 */
public class UpdateManager {
    private Context context;
    /**
     * Null when built with the one-argument constructor; report then sends nothing.
     */
    private Handler handler;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Answers 0 when the package cannot be found, so any positive server versionCode then counts
     * as newer.
     */
    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void checkUpdate() {
        // Created before the thread starts so that onVersion, which shows a dialog and registers a
        // receiver, runs on the main thread while the network read stays off it.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> version = readVersion();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onVersion(version);
                    }
                });
            }
        }).start();
    }

    /**
     * Each non-empty run of text is stored under the name of the last opened tag, trimmed, and
     * nesting is ignored. For example, <update><versionCode>12</versionCode></update> gives
     * versionCode=12. On any failure the map holds what was parsed so far, possibly nothing.
     */
    private Map<String, String> readVersion() {
        Map<String, String> version = new HashMap<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(VolleyApi.DOWN_HOME + VolleyApi.APP_VERSION_XML).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String tag = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.TEXT && tag != null) {
                        version.put(tag, parser.getText().trim());
                    } else if (event == XmlPullParser.END_TAG) {
                        // Clearing the tag keeps whitespace between elements from being stored
                        // under the closed tag; without it the newline after </versionCode> would
                        // overwrite "12" with "".
                        tag = null;
                    }
                }
            } finally {
                // Runs even when parsing throws, so the stream and connection are released before
                // the catch below swallows the error.
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void onVersion(Map<String, String> version) {
        // The bundle check is independent of the app update and happens even if the user later
        // declines it.
        downloadBundle(version.get("bundleCode"), version.get("bundleUrl"));
        // A missing or unparseable versionCode becomes 0 and never wins. With server 12 and
        // installed 11 the dialog shows; with 11 it reports 0 at once.
        if (number(version.get("versionCode")) <= getVersionCode(context) || version.get("url") == null) {
            report(0);
            return;
        }
        final String url = version.get("url");
        // Not cancelable, so the back key cannot dismiss the dialog without one of the two buttons
        // sending a report.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.get("versionName"))
                .setMessage("是否下载新版本？")
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only enqueues the APK download; the caller is told 1 so it can stop its
                        // own flow.
                        download(url, "wyEhome.apk");
                        report(1);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(0);
                    }
                })
                .show();
    }

    /** 网页包比已解压的新时下载它；下载完成由 DownLoadCompleteReceiver 解压 */
    private void downloadBundle(String code, String url) {
        // An absent or non-Integer STATICCODE counts as 0. With bundleCode "5" and stored 4 the
        // zip is fetched; with stored 5 nothing happens.
        int bundleCode = number(code);
        Object current = AppSetting.getInstance(context).getValueFromAppSetting("STATICCODE");
        if (url == null || bundleCode <= (current instanceof Integer ? (Integer) current : 0)) {
            return;
        }
        // Registered on the application context with the new bundleCode; a new receiver is added
        // on every qualifying check.
        context.getApplicationContext().registerReceiver(new DownLoadCompleteReceiver(bundleCode),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        download(url, "web.zip");
    }

    private long download(String url, String fileName) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Saved under the given name at the root of the app's external files directory.
        request.setDestinationInExternalFilesDir(context, null, fileName);
        return dm.enqueue(request);
    }

    /**
     * Null or non-numeric text, which makes parseInt throw, becomes 0.
     */
    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private void report(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
