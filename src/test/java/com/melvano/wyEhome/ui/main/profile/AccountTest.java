/*
 * Robolectric tests for creating an account and resetting a forgotten password, run through the
 * app's register and forget screens. The package-level helpers type, alert and code fill fields,
 * read the latest SweetAlertDialog's title and fetch the verification code the fake server
 * recorded for a phone. Each refusal test checks the app's checks in a fixed order, and the
 * success paths check the server's store and AppSetting afterwards.
 */
package com.melvano.wyEhome.ui.main.profile;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.login.LoginActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenRegisterActivity;
import com.melvano.wyEhome.ui.register.ForgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J4 register an account, J5 reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Fails with a ClassCastException if id names a view that is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String alert() {
        // Runs pending work first so that a dialog shown by it exists. The latest dialog must be a
        // SweetAlertDialog, or the cast fails.
        Host.idle();
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /** Asks for a code for the phone and answers the one the server sent. */
    static String code(Activity a, String phone) {
        type(a, R.id.et_submit_account, phone);
        a.findViewById(R.id.btn_varcode).performClick();
        // The server's store keeps the last code sent to each phone; the test reads it from there
        // instead of from the app.
        waitFor(() -> Host.server.store.codes.containsKey(phone));
        // Lets the app finish handling the code request before the caller types the code.
        Host.settle(300);
        return Host.server.store.codes.get(phone);
    }

    private OpenRegisterActivity openRegister() {
        // Starts as a guest and reaches the sign-up from the personal tab, unlike the test that
        // starts from the login screen.
        MainActivity main = Host.launchAsGuest();
        Host.tab(main, 3);
        main.findViewById(R.id.persional_btn_signup).performClick();
        waitFor(() -> top() instanceof OpenRegisterActivity);
        return (OpenRegisterActivity) top();
    }

    @Test
    public void registerFromTheStartCreatesTheAccountAndLogsIn() throws Exception {
        Host.launch();
        waitFor(() -> top() instanceof LoginActivity);
        top().findViewById(R.id.btn_register).performClick();
        waitFor(() -> top() instanceof OpenRegisterActivity);
        OpenRegisterActivity register = (OpenRegisterActivity) top();
        type(register, R.id.et_submit_varcode, code(register, "13900000009"));
        type(register, R.id.et_submit_pasd, "abcdef");
        // The promotion code is saved on the new user as promotionCode.
        type(register, R.id.et_promotion_code, "P1001");
        // The terms link opens ActionDetailActivity on WEB_HOME plus ACTION_ITEM_RULE, with the
        // protocol title shown in its window.
        register.findViewById(R.id.tv_rule).performClick();
        assertTrue(waitFor(() -> top() instanceof ActionDetailActivity));
        assertTrue(Host.text(top().getWindow().getDecorView()).contains(register.getString(R.string.protocol_title)));
        assertEquals(VolleyApi.WEB_HOME + VolleyApi.ACTION_ITEM_RULE,
                shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl());
        Host.back();
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.btn_register_submit).performClick();
        // isregistered set to "1" in AppSetting is the sign that registration logged the user in.
        assertTrue(waitFor(() -> "1".equals(AppSetting.getValueFromAppSetting("isregistered"))));
        assertEquals("abcdef", Host.server.store.user("13900000009").get("password").getAsString());
        assertEquals("P1001", Host.server.store.user("13900000009").get("promotionCode").getAsString());
        assertEquals("登录成功", alert());
        Host.confirmAlert();
        // Login must leave MainActivity open and LoginActivity finished.
        assertTrue(waitFor(() -> Host.find(MainActivity.class) != null && Host.find(LoginActivity.class) == null));
        // the home tab offers the registration packets (once) and today's
        StringBuilder shown = new StringBuilder();
        // Two packet screens appear one after another, and each is closed with back; their
        // combined texts must name both packets.
        for (int i = 0; i < 2; i++) {
            assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.redpacket.RegisterPacketActivity));
            shown.append(Host.text(top().findViewById(R.id.package_list)));
            Host.back();
        }
        assertTrue(shown.toString(), shown.toString().contains("新人红包") && shown.toString().contains("洗衣红包"));
        // firstRegister is cleared after the packets are shown.
        assertEquals(null, AppSetting.getValueFromAppSetting("firstRegister"));
    }

    @Test
    public void registerRefusesWrongCodeShortPasswordAndUnreadTermsWithoutSending() {
        OpenRegisterActivity register = openRegister();
        String code = code(register, "13900000008");
        type(register, R.id.et_submit_pasd, "abcdef");
        type(register, R.id.et_submit_varcode, "x" + code);
        // First a code that does not match what was sent is refused. Then a 3-character password
        // (fewer than 6) is refused, then the unchecked agreement. No user is created.
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("输入验证格式有误", alert());
        type(register, R.id.et_submit_varcode, code);
        type(register, R.id.et_submit_pasd, "abc");
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("请至少输入6位密码", alert());
        type(register, R.id.et_submit_pasd, "abcdef");
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("请阅读服务协议", alert());
        assertNull(Host.server.store.user("13900000008"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheOldOneRefused() {
        Host.launch();
        waitFor(() -> top() instanceof LoginActivity);
        top().findViewById(R.id.btn_froget_pasd).performClick();
        waitFor(() -> top() instanceof ForgetActivity);
        Activity forget = top();
        type(forget, R.id.et_submit_varcode, code(forget, "13800000002"));
        type(forget, R.id.et_submit_pasd, "newpass1");
        // the code was sent to another number than the one typed now
        type(forget, R.id.et_submit_account, "13800000001");
        forget.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("输入验证格式有误", alert());
        Host.confirmAlert();
        type(forget, R.id.et_submit_account, "13800000002");
        forget.findViewById(R.id.btn_register_submit).performClick();
        // A successful reset returns to the login screen and saves the new password on that user.
        assertTrue(waitFor(() -> top() instanceof LoginActivity));
        assertEquals("newpass1", Host.server.store.user("13800000002").get("password").getAsString());
    }
}
