package com.melvano.wyEhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.ext.tools.HttpTools;
import com.jockeyjs.JockeyImpl;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.receiver.ObservableObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/**
 * The host's part under Robolectric: starts the server replacement (or uses the one named by the
 * system property wyehome.server), points the app's addresses at it, and runs the activities the app
 * starts, as the system would: each started activity is created and shown, a finished one is
 * destroyed and its result handed to the activity that asked for it.
 */
public final class Host {
    public static Server server;
    /** The last intent started for another app (a call, a browser). */
    public static Intent external;
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Intent> requests = new ArrayList<>();

    private Host() {
    }

    /** Before the Application starts: a fresh app process (the app keeps state in statics) and the server. */
    static void startProcess() throws Exception {
        stack.clear();
        requests.clear();
        setStatic(AppSetting.class, "instance", null);
        endProcess();
        HttpTools.headers = null;
        WyEHomeApplication.user = null;
        setStatic(JockeyImpl.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        ObservableObject.getInstance().deleteObservers();
        String base = System.getProperty("wyehome.server");
        if (base == null) {
            if (server != null) server.stop();
            server = Server.start(Integer.getInteger("server.port", 0));
            base = server.base();
        }
        VolleyApi.New_HOME = VolleyApi.REFRESH_TOKEN = base + "accesstoken";
        VolleyApi.URL_HOME = VolleyApi.PAY_HOME = base + "mobile/api/";
        VolleyApi.WEB_HOME = VolleyApi.NEW_URL_HOME = base.substring(0, base.length() - 1);
        VolleyApi.DOWN_HOME = base;
        VolleyApi.CHAT_WEB_SERVER = base + "chat";
        VolleyApi.BLOG_SMALL_IMAGE = VolleyApi.REPAIR_SMALL_IMAGE = VolleyApi.SMALL_IMAGE = base + "files";
    }

    /** After a test (and before the next app): answers still on their way belong to an app that is gone. */
    static void endProcess() throws Exception {
        RequestQueue queue = (RequestQueue) getStatic(HttpTools.class, "queue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        setStatic(HttpTools.class, "queue", null);
    }

    /** The server keeps its answers at this path (this one for each) until the latch answered is counted down. */
    public static java.util.concurrent.CountDownLatch holdAnswers(String path, Object answer) {
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        server.route(path, r -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return answer;
        });
        return release;
    }

    /** After a test: its screens end with its process, so that no late answer (a picture) lays one out in the next test. */
    static void endScreens() {
        while (!stack.isEmpty()) {
            requests.remove(stack.size() - 1);
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** The app's process ends (as leaving the home screen ends it) and the app starts again from its launcher. */
    public static Activity restart() throws Exception {
        endProcess();
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        idle();
        return launch();
    }

    /** Starts the app and logs in on its login screen as a user would; answers the home screen. */
    public static com.melvano.wyEhome.ui.main.MainActivity loginAs(String phone) {
        launch();
        waitFor(() -> top() instanceof com.melvano.wyEhome.ui.login.LoginActivity);
        Activity login = top();
        ((android.widget.EditText) login.findViewById(R.id.et_login_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_login_pasd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> find(com.melvano.wyEhome.ui.main.MainActivity.class) != null);
        waitFor(() -> top() != find(com.melvano.wyEhome.ui.main.MainActivity.class));
        return backTo(com.melvano.wyEhome.ui.main.MainActivity.class);
    }

    /** Starts the app as a guest (a guest token is stored, as after logging out); answers the home screen. */
    public static com.melvano.wyEhome.ui.main.MainActivity launchAsGuest() {
        com.melvano.wyEhome.common.AppSetting.putValueToAppSetting("token", "bearer guest");
        com.melvano.wyEhome.common.AppSetting.putValueToAppSetting("isregistered", "0");
        launch();
        waitFor(() -> find(com.melvano.wyEhome.ui.main.MainActivity.class) != null);
        waitFor(() -> top() != find(com.melvano.wyEhome.ui.main.MainActivity.class));
        return backTo(com.melvano.wyEhome.ui.main.MainActivity.class);
    }

    /** As a guest, logs in through the personal tab's login screen (the token receiver keeps the refresh token). */
    public static com.melvano.wyEhome.ui.main.MainActivity openLogin(String phone) {
        com.melvano.wyEhome.ui.main.MainActivity main = launchAsGuest();
        tab(main, 3);
        main.findViewById(R.id.persional_btn_login).performClick();
        waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity);
        Activity login = top();
        ((android.widget.EditText) login.findViewById(R.id.et_login_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_login_pasd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录成功".equals(alertTitle()));
        confirmAlert();
        waitFor(() -> top() == main);
        return main;
    }

    /** The title of the alert (SweetAlertDialog) shown last, or null. */
    public static String alertTitle() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof cn.pedant.SweetAlert.SweetAlertDialog && d.isShowing() ? ((cn.pedant.SweetAlert.SweetAlertDialog) d).getTitleText() : null;
    }

    /** Presses the confirm button of the alert shown last. */
    public static void confirmAlert() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Taps an item of a list. */
    public static void clickItem(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The rows of a list, its header and footer views left out. */
    public static int rows(android.widget.ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls a list up past its end, as a user asks for the next page. */
    public static void pullUp(android.widget.AbsListView list) throws Exception {
        Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        android.widget.AbsListView.OnScrollListener listener = (android.widget.AbsListView.OnScrollListener) field.get(list);
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    /** The WebView finishes loading its page (Robolectric's WebView loads nothing by itself); answers what it loads next. */
    public static String pageFinished(android.webkit.WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Opens a tab of the home screen by tapping it. */
    public static void tab(Activity main, int index) {
        ((android.view.ViewGroup) main.findViewById(R.id.home_tabLayout)).getChildAt(index).performClick();
        idle();
    }

    /** The back key: the screen's own handling, else (as for any screen but the task's first) it finishes. */
    public static void back() {
        Activity top = top();
        top.onBackPressed();
        if (!top.isFinishing()) top.finish();
        idle();
    }

    /** Presses back on the screens above the first screen of this class, as a user would. */
    public static <T extends Activity> T backTo(Class<T> cls) {
        for (int i = 0; i < 10 && !cls.isInstance(top()); i++) {
            back();
        }
        return find(cls);
    }

    /** Starts one screen (with the extras of the intent). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        pauseTop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(c);
        requests.add(null);
        idle();
        return (T) c.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app(), cls));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of a WebView sends a Jockey event with its payload, as its script would. */
    public static void pageSends(android.webkit.WebView webView, String type, String payload) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jockey://" + type + "/1?" + android.net.Uri.encode(payload));
        idle();
    }

    /** Pictures on the device, and the camera and storage granted as a user would. */
    public static void photos(int count) throws java.io.IOException {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "photo" + i + ".png"))) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Picks every picture in the picker that a form's photo button opens, and returns to the form. */
    public static void pick(View photoButton) {
        Activity form = top();
        photoButton.performClick();
        org.junit.Assert.assertTrue(waitFor(() -> top() instanceof me.nereo.multi_image_selector.MultiImageSelectorActivity));
        ViewGroup picker = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView images = (android.widget.ListView) picker.getChildAt(1);
        for (int i = 0; i < images.getCount(); i++) clickItem(images, i);
        picker.getChildAt(0).performClick();
        org.junit.Assert.assertTrue(waitFor(() -> top() == form));
    }

    /** The row of a list whose text holds the words, laid out on screen; null when none does. */
    public static View row(android.support.v7.widget.RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text(holder.itemView).contains(words)) return holder.itemView;
        }
        return null;
    }

    /** The order the server stored last. */
    public static com.google.gson.JsonObject lastOrder() {
        return lastOrder("orders");
    }

    /** The element the server stored last in a list. */
    public static com.google.gson.JsonObject lastOrder(String list) {
        return server.store.list(list).get(server.store.list(list).size() - 1).getAsJsonObject();
    }

    /** The service grid (the fragment's list inside the page's container of the same id). */
    public static android.support.v7.widget.RecyclerView grid(Activity activity) {
        View found = activity.findViewById(com.melvano.wyEhome.R.id.recycle_home);
        while (found instanceof android.view.ViewGroup && !(found instanceof android.support.v7.widget.RecyclerView)) {
            found = ((android.view.ViewGroup) found).getChildCount() == 0 ? null : ((android.view.ViewGroup) found).getChildAt(0);
        }
        return (android.support.v7.widget.RecyclerView) found;
    }

    /** Opens a service from the whole grid ("全部") by its title. */
    public static void service(Activity main, String title) {
        waitFor(() -> grid(main) != null && grid(main).findViewHolderForAdapterPosition(7) != null);
        grid(main).findViewHolderForAdapterPosition(7).itemView.performClick();
        waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.home.AllServiceActivity && grid(top()).getAdapter().getItemCount() > 0);
        android.support.v7.widget.RecyclerView all = grid(top());
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            all.scrollToPosition(i);
            idle();
            View cell = all.findViewHolderForAdapterPosition(i).itemView;
            if (text(cell).contains(title)) {
                cell.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no service " + title);
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The running screen of this class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T find(Class<T> cls) {
        for (ActivityController<? extends Activity> c : stack) {
            if (cls.isInstance(c.get()) && !c.get().isFinishing()) return (T) c.get();
        }
        return null;
    }

    private static void pauseTop() {
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().saveInstanceState(new android.os.Bundle()).stop();
    }

    /** Runs the main looper and follows the activities started and finished, until nothing changes. */
    public static void idle() {
        boolean changed = true;
        while (changed) {
            // Due work runs; an animation that posts its next step at once goes on only as the
            // clock does, so the clock moves on while one is running (Robolectric's own idling
            // would run it without end).
            org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int k = 0; k < 200 && !looper.isIdle(); k++) {
                for (int i = 0; i < 500 && !looper.isIdle(); i++) looper.runOneTask();
                if (!looper.isIdle()) org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            }
            changed = false;
            // Robolectric keeps every started activity twice: for result (with the request code)
            // and plain; both are taken so that each is opened once.
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            Intent plain = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode >= 0 ? next.intent : null);
                changed = true;
            } else if (plain != null && plain.getComponent() != null) {
                open(plain, null);
                changed = true;
            } else if (plain != null) {
                external = plain;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private static void open(Intent intent, Intent request) {
        int mode;
        try {
            mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < stack.size() && mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                while (stack.size() > i + 1) {
                    requests.remove(stack.size() - 1);
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                stack.get(i).newIntent(intent).start().resume();
                return;
            }
        }
        pauseTop();
        stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
        requests.add(request);
    }

    private static void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent request = requests.remove(i);
        boolean wasTop = i == stack.size();
        Activity finished = c.get();
        c.pause().stop().destroy();
        if (request != null && i > 0) {
            ShadowActivity result = shadowOf(finished);
            shadowOf(stack.get(i - 1).get()).receiveResult(request, result.getResultCode(), result.getResultIntent());
        }
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).start().resume();
    }

    /** Lets the app run for a while (answers that are on their way arrive). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            tick();
        }
    }

    /** 20 ms pass, on the app's clock too, so that its delayed work comes due. */
    private static void tick() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
    }

    /** Idles until the condition holds (10 s at most); false when it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            tick();
        }
        return false;
    }

    /** The text of the shown views of a screen, one line each. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
