/*
 * Feeds system broadcasts into the running app the way the platform delivers them: push intents
 * from the push service, the package-replaced intent and the download-complete intent. Each test
 * logs in first through Host. It then checks the effects in shared preferences, AppSetting,
 * Robolectric's recorded broadcasts and toasts, and the fake server's store. In the bundle test
 * the test also plays the download manager, copying the file from the request's URL to its
 * destination and then announcing completion.
 */
package com.melvano.wyEhome;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.util.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** J45 push receipt, J48 the package and download receivers, as the system delivers their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    /** A push of a content type, as the push service broadcasts it to the app. */
    private static void push(String action, String type) {
        // The category is the app's package, and the extra is a JSON object whose CONTENT_TYPE
        // names the kind of content; the receivers run on the main looper, hence the idle.
        Host.app().sendBroadcast(new Intent(action).addCategory(Host.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"CONTENT_TYPE\":\"" + type + "\"}"));
        Host.idle();
    }

    @Test
    public void pushIsCountedOpensItsPageAndAfterHomeExitedRestartsTheApp() {
        Host.loginAs("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "Service");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "Service");
        // Two received pushes of one type leave a count of 2 under that type's key.
        assertEquals(2, AndroidSharedPreferences.getInt("Service", 0));
        // Each received push is also rebroadcast with its type in the MsgType extra; the action is
        // matched exactly as the app sends it.
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> "com.".equals(i.getAction()) && "Service".equals(i.getStringExtra("MsgType"))));

        // Opening an Activity push shows ActionDetailActivity with the activity title and a web
        // page whose URL carries source=Activity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "Activity");
        assertTrue(waitFor(() -> top() instanceof ActionDetailActivity));
        assertTrue(Host.text(top().getWindow().getDecorView()).contains(Host.app().getString(R.string.sq_huodong)));
        assertTrue(shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl().contains("source=Activity"));

        // leaving home sets this flag and then ends the process, which a test can't do
        AppManager.getInstance().setHomeExit(true);
        // With the home-exit flag set, an opened push starts MainActivity again and stores the
        // push's type as openType.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "Communitys");
        assertTrue(waitFor(() -> Host.find(com.melvano.wyEhome.ui.main.MainActivity.class) != null));
        assertEquals("Communitys", AndroidSharedPreferences.getString("openType", ""));
    }

    @Test
    public void replacingTheAppTellsTheServer() {
        Host.loginAs("13800000001");
        // The data URI names the replaced package in the package: form the platform uses.
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + Host.app().getPackageName()));
        // Robolectric's manifest filters drop <data>, so the receiver declared for the action gets the broadcast as the system hands it
        java.util.List<android.content.BroadcastReceiver> declared = shadowOf(Host.app()).getReceiversForIntent(replaced);
        // Exactly one receiver is declared for the action, and it is called directly with the
        // intent.
        assertEquals(1, declared.size());
        declared.get(0).onReceive(Host.app(), replaced);
        Host.idle();
        // The receiver shows the installed toast and later posts one update record carrying the
        // logged-in phone to the server.
        assertEquals("新版本已安装成功", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> Host.server.store.list("updates").size() == 1));
        assertEquals("13800000001", Host.server.store.list("updates").get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void webBundleIsDownloadedUnzippedAndLoadedByTheGroupBuyTab() throws Exception {
        // The start's update check queues exactly one download request.
        Host.loginAs("13800000001"); // the start's update check finds bundle 1 and asks for it
        android.app.DownloadManager downloads = (android.app.DownloadManager) Host.app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Scanning from id 0 finds the request's id, because the shadow assigns ids itself.
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null) id++;
        // the download manager fetches the file and tells the app
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        java.io.File file = new java.io.File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        // The file is read from the request's own URL and written to the destination the app gave
        // the download manager.
        try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
            java.nio.file.Files.copy(in, file.toPath());
        }
        // The request is marked successful before the completion broadcast so a status query on
        // this id reports success.
        request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        Host.app().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Completion leaves the bundle unzipped under files/web/, with the folder name and bundle
        // number 1 stored in AppSetting.
        assertTrue(waitFor(() -> "web/".equals(com.melvano.wyEhome.common.AppSetting.getValueFromAppSetting("FileName"))));
        assertEquals(1, com.melvano.wyEhome.common.AppSetting.getValueFromAppSetting("STATICCODE"));
        assertTrue(new java.io.File(Host.app().getFilesDir(), "web/spellList.html").isFile());

        // After a restart, the group-buy tab (index 1) loads spellList.html from files/web rather
        // than from the assets.
        Host.restart();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.MainActivity));
        com.melvano.wyEhome.ui.main.MainActivity main = (com.melvano.wyEhome.ui.main.MainActivity) top();
        Host.tab(main, 1);
        WebView page = (WebView) main.findViewById(R.id.webview);
        assertEquals("file://" + Host.app().getFilesDir().getAbsolutePath() + "/web/spellList.html", shadowOf(page).getLastLoadedUrl());
    }
}
