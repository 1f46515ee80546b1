/*
 * Drives the app under Robolectric and records every screen it reaches. run either launches from
 * the launcher or starts the class named by the screen property with string extras. It settles,
 * then logs in if a phone is given and the login screen is on top. settle polls Host.idle and
 * tracks what is on screen, which is a showing dialog of the top activity, else that activity. It
 * ends after 3 s without change and captures a screen once it has stayed 1.5 s, printing its text
 * and saving a numbered PNG.
 */
package com.melvano.wyEhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app under Robolectric from its launcher against the server replacement and
 * prints each screen it comes to (its visible text) and saves a picture of it under target/screens.
 * System properties: login (a phone; its password is "123456") logs in on the login screen;
 * screen (an activity class name) with extras (key=value,...) opens that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts saved pictures, prefixing file names so they sort in the order seen.
     */
    private int shots;
    /**
     * What was on screen at the last poll; a change restarts the quiet timer.
     */
    private Object shown;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when the test passed, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.out.println("server: " + com.melvano.wyEhome.common.VolleyApi.URL_HOME);
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            Host.launch();
        } else {
            Intent intent = new Intent(Host.app(), Class.forName(screen));
            // Parses "a=b,c=d", splitting each pair at its first '=' and skipping pairs without
            // one. For example, "id=7,q=x=y" gives id "7" and q "x=y", all as strings.
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            Host.start(intent);
        }
        settle();
        String phone = System.getProperty("login", "");
        // Login is attempted only when settling left the login screen on top.
        if (!phone.isEmpty() && Host.top() instanceof com.melvano.wyEhome.ui.login.LoginActivity) {
            Activity login = Host.top();
            ((EditText) login.findViewById(R.id.et_login_account)).setText(phone);
            ((EditText) login.findViewById(R.id.et_login_pasd)).setText("123456");
            // Captured before the tap so the picture shows the filled-in fields.
            show(login);
            login.findViewById(R.id.btn_login).performClick();
            settle();
        }
    }

    /** Lets the app run until it stops changing screens, showing every screen it comes to. */
    private void settle() throws IOException {
        long quiet = System.currentTimeMillis();
        // Each change of screen resets quiet, so the loop stops only after 3 s with the same
        // screen.
        while (System.currentTimeMillis() - quiet < 3000) {
            Host.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Activity top = Host.top();
            // A dialog counts only while showing and only if its context wraps the top activity;
            // otherwise the activity itself is the screen.
            Object now = dialog != null && dialog.isShowing() && dialog.getContext() instanceof android.content.ContextWrapper
                    && ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == top ? dialog : top;
            if (now != shown) {
                shown = now;
                quiet = System.currentTimeMillis();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            // Captures a screen that has stayed unchanged for 1.5 s and was not the last one
            // captured. For a dialog, the activity under it is captured first unless it was the
            // last activity captured.
            if (System.currentTimeMillis() - quiet > 1500 && now != null && now != lastShot) {
                if (now != top && top != lastActivity) show(top);
                show(now);
            }
        }
    }

    /**
     * Prevents the same screen being captured again on every later poll.
     */
    private Object lastShot;
    private Activity lastActivity;
    private void show(Object screen) throws IOException {
        lastShot = screen;
        if (screen instanceof Activity) lastActivity = (Activity) screen;
        View root = screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
        String name = screen.getClass().getSimpleName();
        System.out.println("==== " + name + " ====");
        System.out.print(Host.text(root));
        // A root not yet laid out (zero size) gets its text printed but no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Names look like "3-MainActivity.png" under target/screens.
            File file = new File(dir, (++shots) + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + file.getPath() + ")");
        }
    }
}
