/*
 * Drives the main screen's personal tab through Robolectric: logging in as a seeded owner, opening
 * tab 3 and reading the profile, logging out, dropping a late answer, and sharing. Each test
 * starts from `Host.loginAs`. The checks wait on `waitFor` polls because the profile and logout
 * results arrive after the click rather than during it. The share test also starts the two
 * platform return screens directly and expects them to hand control back to the main screen.
 */
package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J10 the personal centre and logging out; J43 sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Test
    public void personalTabShowsUserThenLogoutTurnsIntoGuest() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        TextView name = (TextView) main.findViewById(R.id.tv_person);
        // The name comes from a network answer, so it is polled rather than read once; the address
        // and the judge count are read straight after because they arrive with it.
        assertTrue(waitFor(() -> "张三".equals(name.getText().toString())));
        assertTrue(((TextView) main.findViewById(R.id.tv_uesr_addr)).getText().toString().contains("阳光小区"));
        assertEquals("0次", ((TextView) main.findViewById(R.id.tv_judge)).getText().toString());

        main.findViewById(R.id.btn_exit).performClick();
        // The logout button only opens a confirmation dialog, so the logout happens after its
        // confirm button is pressed.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // After logout the guest layout shows, the registered flag is "0" and a guest token
        // starting with "bearer " is stored, all checked in one poll because they settle together.
        assertTrue(waitFor(() -> main.findViewById(R.id.unregister_layout).getVisibility() == View.VISIBLE
                && "0".equals(AppSetting.getValueFromAppSetting("isregistered"))
                && ((String) AppSetting.getValueFromAppSetting("token")).startsWith("bearer ")));
        assertEquals(View.GONE, main.findViewById(R.id.register_layout).getVisibility());
    }

    @Test
    public void userInfoThatComesAfterTheAppIsLeftIsDropped() {
        MainActivity main = Host.loginAs("13800000001");
        // The user-info answer is held back on the latch, so the request is still pending when the
        // screen is left.
        java.util.concurrent.CountDownLatch answer = Host.holdAnswers("UserCenter/GetUserInfoV400", server.Store.map("owner", "张三"));
        Host.tab(main, 3);
        Host.back();
        assertTrue(main.isDestroyed());
        // Releasing the answer only after the activity is destroyed makes it land on a dead
        // screen; `settle` gives it time to be handled, and the test passes if nothing throws.
        answer.countDown();
        Host.settle(1000);
    }

    @Test
    public void appLinkIsSharedAndThePlatformsReturnScreensOpen() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.iv_share).performClick();
        Host.idle();
        // With no share client present the share ends cancelled, and that toast text is what
        // remains.
        assertEquals("分享取消了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // no share client here
        // WeChat and Weibo come back through their declared screens
        Host.start(com.melvano.wyEhome.wxapi.WXEntryActivity.class);
        Host.start(com.melvano.wyEhome.WBShareActivity.class);
        // Both return screens must finish and leave the main activity on top again.
        assertTrue(waitFor(() -> Host.top() == main));
    }
}
