/*
 * Drives the app's start and login screens under Robolectric. Each test either launches the whole
 * start or opens LoginActivity alone through Host. It then waits on the top activity or the latest
 * dialog, or reads the settings and sessions that the fake server's answers leave behind. The
 * login helper only fills the two fields and clicks, so every result arrives asynchronously and
 * must be polled with waitFor or run out with Host.idle.
 */
package com.melvano.wyEhome;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.login.LoginActivity;
import com.melvano.wyEhome.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J1 start with the update check, J2 log in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Types a phone and a password into the login screen and presses login. */
    static void login(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pasd)).setText(password);
        // The click only starts the request, so callers wait on top() or the latest dialog
        // afterwards.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void startWithoutTokenChecksForUpdateThenShowsLogin() {
        Host.launch();
        // waitFor polls because the start checks for an update before it reaches the login screen.
        assertTrue(waitFor(() -> top() instanceof LoginActivity));
    }

    @Test
    public void startWithStoredTokenOpensHome() {
        // The token is stored before launch so the start finds it on its first read.
        AppSetting.putValueToAppSetting("token", "Bearer x");
        Host.launch();
        assertTrue(waitFor(() -> Host.find(MainActivity.class) != null));
    }

    @Test
    public void loginWithSeedResidentOpensHomeAndStoresSession() {
        assertTrue(Host.loginAs("13800000001") != null);
        // Logging in as the seed resident leaves that resident's community and house ids in
        // AppSetting.
        assertEquals("C001", AppSetting.getValueFromAppSetting("communityID"));
        assertEquals("H0101", AppSetting.getValueFromAppSetting("houseID"));
    }

    @Test
    public void wrongPasswordShowsServersDescription() {
        Activity login = Host.start(LoginActivity.class);
        login(login, "13800000001", "wrong");
        // Polls until the latest dialog is a SweetAlertDialog whose title is the server's
        // description of the failure.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "用户名或密码错误".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())));
        // A failed login stays on LoginActivity.
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void emptyPhoneIsRefusedBeforeSending() {
        Activity login = Host.start(LoginActivity.class);
        login(login, "", "123456");
        // One idle runs the click's local check and shows its alert, with no server answer to wait
        // for.
        Host.idle();
        assertEquals("输入电话码有误", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // An empty session store shows the login request was never sent.
        assertTrue(Host.server.store.sessions.isEmpty());
    }
}
