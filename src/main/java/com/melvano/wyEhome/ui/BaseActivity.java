/*
 * Base class for app screens. onCreate places an ActionTopBar in the support ActionBar, with the
 * right button hidden and the left one finishing the page, and prepares a progress dialog. The
 * class also offers alert dialogs whose confirmation reports to a DismissClickListener, green
 * pop-up toasts where each new one replaces the last, and a login check that opens
 * OpenLoginActivity when there is no valid session. Subclasses must call super.onCreate before
 * using topbar or pDialog, which stay null until then.
 */
package com.melvano.wyEhome.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;
import com.melvano.wyEhome.widget.ActionTopBar;
import com.melvano.wyEhome.widget.OnActionTopBarClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 页面基类：标题栏（ActionTopBar 放在 ActionBar 里，左键默认关闭页面）、进度对话框、提示框和提示条，以及登录检查
 */
public class BaseActivity extends AppCompatActivity implements OnActionTopBarClick {
    /**
     * Always created in onCreate, but set as the ActionBar custom view only when the theme
     * supplies an ActionBar.
     */
    protected ActionTopBar topbar;
    protected SweetAlertDialog pDialog;
    protected SuperActivityToast superActivityToast;
    /**
     * Null until setDismissClickListener is called; showAlert passes whatever listener is set at
     * that moment.
     */
    private DismissClickListener dismissClickListener;

    /**
     * showAlert 的提示框被确认后回调，type 是提示框的类型
     */
    public interface DismissClickListener {
        void dismiss(int type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSetting.getInstance(this);
        topbar = new ActionTopBar(this, null);
        topbar.setOnActionTopBarClick(this);
        topbar.setIsRightVisable(false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // MATCH_PARENT in both directions lets the top bar fill the whole ActionBar area.
            actionBar.setCustomView(topbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
        // Only constructed here; showing and dismissing it is left to subclasses.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
    }

    public void setDismissClickListener(DismissClickListener listener) {
        dismissClickListener = listener;
    }

    public void showAlert(String msg, int type) {
        alert(this, msg, type, dismissClickListener);
    }

    public static void alert(Context context, String msg, final int type, final DismissClickListener listener) {
        new SweetAlertDialog(context, type)
                .setTitleText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Reports the type the dialog was created with, so one listener can tell
                        // several alerts apart.
                        dialog.dismissWithAnimation();
                        if (listener != null) {
                            listener.dismiss(type);
                        }
                    }
                })
                .show();
    }

    public void showSuperToastText(String text) {
        superActivityToast = superToast(this, superActivityToast, text, SuperToast.Type.STANDARD);
    }

    public void showSuperToastProgress(String text) {
        superActivityToast = superToast(this, superActivityToast, text, SuperToast.Type.PROGRESS);
    }

    /** 关掉还在显示的提示条，显示新的一条 */
    public static SuperActivityToast superToast(Activity activity, SuperActivityToast old, String text, SuperToast.Type type) {
        // Dismissing a toast that is still visible stops toasts from stacking; callers must store
        // the returned toast, as the two show methods do, or the next call cannot find it.
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        SuperActivityToast toast = new SuperActivityToast(activity, type);
        toast.setAnimations(SuperToast.Animations.POPUP);
        toast.setBackground(SuperToast.Background.GREEN);
        toast.setDuration(SuperToast.Duration.MEDIUM);
        toast.setText(text);
        toast.show();
        return toast;
    }

    /**
     * 已登录（有 token，且不是游客）时返回 true；否则打开登录页，返回 false
     */
    public boolean loginState() {
        if (isLoggedIn()) {
            return true;
        }
        // The login result comes back to onActivityResult with request code
        // OpenLoginActivity.LOGINREQUEST; the caller gets false at once, not after the login
        // finishes.
        startActivityForResult(new Intent(this, OpenLoginActivity.class), OpenLoginActivity.LOGINREQUEST);
        return false;
    }

    public static boolean isLoggedIn() {
        // Both must hold: a non-empty token and an isregistered that is not "0". For example,
        // token "abc" with isregistered "0" gives false, while an isregistered of null passes.
        // Both values are cast to String.
        return !TextUtils.isEmpty((String) AppSetting.getValueFromAppSetting("token"))
                && !"0".equals(AppSetting.getValueFromAppSetting("isregistered"));
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }
}
