/*
 * Walks the promotion screens of a signed-in user and the code scan from the guest's register
 * screen, checking which activity comes on top and the latest toast. The take-out test finds the
 * confirm fragment among the fragment manager's fragments, and reaches the password entry through
 * the latest dialog. The scan test feeds a decoded text straight to the scan activity.
 */
package com.melvano.wyEhome.ui.main.promotion;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J41 promotion code and take-out (screens only, as in the first commit), J42 QR-code scan. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Test
    public void takeOutAsksForTheSixDigitPasswordAndListsRecords() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.iv_promotion).performClick();
        assertTrue(waitFor(() -> top() instanceof MyPromotionActivity));
        top().findViewById(R.id.btn_take_out).performClick();
        assertTrue(waitFor(() -> top() instanceof TakeOutActivity));
        TakeOutActivity takeOut = (TakeOutActivity) top();
        takeOut.findViewById(R.id.btn_take_out).performClick();
        // Host.idle() comes between the click and the search, so pending work from the click can
        // run first. If no ConfirmTakeOutFragment is found, confirm stays null and the next line
        // fails with a NullPointerException.
        Host.idle();
        ConfirmTakeOutFragment confirm = null;
        for (android.support.v4.app.Fragment f : takeOut.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmTakeOutFragment) confirm = (ConfirmTakeOutFragment) f;
        }
        android.widget.RadioGroup accounts = (android.widget.RadioGroup) confirm.getView().findViewById(R.id.gr_account);
        accounts.check(R.id.rbtn_wx);
        assertEquals(android.view.View.VISIBLE, accounts.getChildAt(3).getVisibility());
        assertEquals(android.view.View.GONE, accounts.getChildAt(1).getVisibility());
        confirm.getView().findViewById(R.id.btn_take_out).performClick();
        Host.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_contral)).setText("123456");
        // Six typed digits are expected back as a toast of six asterisks. It is asserted right
        // after setText with no wait, so the dialog must react as the text changes.
        assertEquals("******", ShadowToast.getTextOfLatestToast());
        // onRightClick is called directly with a null view, so the test relies on the handler not
        // reading its argument.
        takeOut.onRightClick(null);
        assertTrue(waitFor(() -> top() instanceof TakeOutRecordActivity));
    }

    @Test
    public void scannedCodeOfTheRegisterScreenIsShown() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Host.launchAsGuest();
        Host.tab(main, 3);
        main.findViewById(R.id.persional_btn_signup).performClick();
        assertTrue(waitFor(() -> top() instanceof OpenRegisterActivity));
        top().findViewById(R.id.promotion_camera).performClick();
        assertTrue(waitFor(() -> top() instanceof QRCodeScanActivity));
        // the camera is a device: the decode reaches the view's delegate as the scanner hands it on
        ((QRCodeScanActivity) top()).onScanQRCodeSuccess("WY2027");
        assertEquals("WY2027", ShadowToast.getTextOfLatestToast());
    }
}
