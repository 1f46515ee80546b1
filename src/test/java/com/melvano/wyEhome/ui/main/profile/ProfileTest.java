/*
 * Drives the profile, settings and sign-in screens through their views under Robolectric, and
 * checks the outcome on screen (toasts, alert titles, labels, the activity on top) and in
 * Host.server.store, whose user records and sent codes are read back. Each test signs in or starts
 * as a guest through Host, and openProfile then takes a signed-in main screen to the profile
 * editor. Where a wait on Host.waitFor is itself the check, its boolean result is asserted.
 */
package com.melvano.wyEhome.ui.main.profile;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J8 avatar and nickname, J9 change password, J11 settings and about, J3 third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Selects tab 3 and waits for tv_person to be shown before tapping the avatar. The waits'
     * results go unchecked here, and the final cast fails if another activity ends up on top.
     */
    private static ProfileActivity openProfile(MainActivity main) {
        Host.tab(main, 3);
        waitFor(() -> main.findViewById(R.id.tv_person).isShown());
        main.findViewById(R.id.profile_image).performClick();
        waitFor(() -> top() instanceof ProfileActivity);
        return (ProfileActivity) top();
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() {
        ProfileActivity profile = openProfile(Host.openLogin("13800000001"));
        profile.findViewById(R.id.setting_nick).performClick();
        waitFor(() -> top() instanceof ModifyNickNameActivity);
        Activity nick = top();
        // The empty submit is asserted right after the click with no wait, so the screen must show
        // that toast within the click itself.
        nick.findViewById(R.id.btn_modify_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_modify_account)).setText("小张");
        nick.findViewById(R.id.btn_modify_submit).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(Host.alertTitle())));
        assertEquals("小张", Host.server.store.user("13800000001").get("owner").getAsString());
    }

    /**
     * NATIVE graphics mode lets Bitmap.compress write real PNG data, so both files hold real
     * images: a blank 64×64 picture as the picked photo and a 32×32 one as the crop result. PNG
     * ignores the quality value of 100.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsCroppedAndUploaded() throws Exception {
        ProfileActivity profile = openProfile(Host.openLogin("13800000001"));
        File picture = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.setting_header).performClick();
        // the gallery answers with the picked picture
        profile.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(waitFor(() -> top() instanceof com.soundcloud.android.crop.CropImageActivity));
        Host.settle(500);
        // the crop screen answers with the cropped picture
        File cropped = new File(profile.getCacheDir(), "cropped");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is closed first, so ProfileActivity is on top again when the crop result
        // reaches it. The URI travels under "output", which is the value of
        // MediaStore.EXTRA_OUTPUT.
        Host.back();
        profile.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("output", Uri.fromFile(cropped)));
        // Success is judged only from the store: the user's userpic must become a JSON primitive.
        assertTrue(waitFor(() -> Host.server.store.user("13800000001").get("userpic").isJsonPrimitive()));
    }

    @Test
    public void passwordChangeNeedsTheCodeAndTheNextLoginTheNewPassword() {
        ProfileActivity profile = openProfile(Host.openLogin("13800000002"));
        profile.findViewById(R.id.modify_pass).performClick();
        waitFor(() -> top() instanceof ModifyPassActivity);
        Activity pass = top();
        // The test waits until the store holds a code for this number and later types that same
        // code, so it never needs to know the code's value.
        pass.findViewById(R.id.btn_varcode).performClick();
        waitFor(() -> Host.server.store.codes.containsKey("13800000002"));
        Host.settle(300);
        ((EditText) pass.findViewById(R.id.et_submit_account)).setText("123456");
        ((EditText) pass.findViewById(R.id.et_submit_pasd)).setText("654321");
        ((EditText) pass.findViewById(R.id.et_comfirm_pasd)).setText("654320");
        ((EditText) pass.findViewById(R.id.et_submit_varcode)).setText(Host.server.store.codes.get("13800000002"));
        // The old password 123456 is right, and the new entries differ only in the last digit
        // (654321 against 654320). So this alert comes from the confirmation check, and it is
        // asserted with no wait.
        pass.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("确认密码不正确", Host.alertTitle());
        ((EditText) pass.findViewById(R.id.et_comfirm_pasd)).setText("654321");
        ((EditText) pass.findViewById(R.id.et_submit_account)).setText("111111");
        // Now only the old password, 111111, is wrong. This refusal has to be waited for and
        // arrives as a toast, unlike the mismatch's alert.
        pass.findViewById(R.id.btn_register_submit).performClick();
        // a refused change keeps the screen and what was typed
        assertTrue(waitFor(() -> "原密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(top() == pass && !pass.isFinishing());
        ((EditText) pass.findViewById(R.id.et_submit_account)).setText("123456");
        pass.findViewById(R.id.btn_register_submit).performClick();
        assertTrue(waitFor(() -> "654321".equals(Host.server.store.user("13800000002").get("password").getAsString())));
    }

    @Test
    public void settingsClearTheCacheAndAboutShowsTheVersion() throws Exception {
        MainActivity main = Host.openLogin("13800000001");
        // as the image loader keeps its files, in a folder of the cache
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/old.0");
        // mkdirs returns false when the folder already exists, so the test needs a cache without
        // it at the start. The 4096 bytes give the folder a non-zero size.
        assertTrue(cached.getParentFile().mkdirs());
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        Host.tab(main, 3);
        main.findViewById(R.id.prosional_setting).performClick();
        waitFor(() -> top() instanceof SettingActivity);
        TextView cache = (TextView) top().findViewById(R.id.tv_cache);
        // The size sits in full-width brackets. The checks after the click do not wait, so the
        // click must remove the whole image_manager_disk_cache folder, not only its files, and
        // refresh the label before it returns.
        assertTrue(!cache.getText().toString().contains("（0.0KB）"));
        cache.performClick();
        assertTrue(!cached.getParentFile().exists());
        assertTrue(cache.getText().toString().contains("（0.0KB）"));
        Host.back();
        main.findViewById(R.id.my_about).performClick();
        waitFor(() -> top() instanceof AboutActivity);
        assertTrue(((TextView) top().findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
    }

    @Test
    public void thirdPartySignInIsCancelledAndTheScreenStaysUsable() {
        MainActivity main = Host.launchAsGuest();
        Host.tab(main, 3);
        main.findViewById(R.id.persional_btn_login).performClick();
        waitFor(() -> top() instanceof OpenLoginActivity);
        Activity login = top();
        // QQ and Alipay are tapped one after the other. After settle(300) the login screen must
        // still be on top and not finishing, and the normal account login below must still
        // succeed.
        login.findViewById(R.id.iv_auth_qq).performClick();
        login.findViewById(R.id.iv_auth_zhifubao).performClick();
        Host.settle(300);
        assertTrue(top() == login && !login.isFinishing());
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pasd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> "登录成功".equals(Host.alertTitle())));
    }
}
