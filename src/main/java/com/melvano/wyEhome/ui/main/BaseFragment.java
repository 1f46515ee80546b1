/*
 * Base for fragments, passing alerts, toasts and the login check through to BaseActivity's static
 * helpers. This keeps fragments behaving the same as activities. The toast reference and dismiss
 * listener live here so that repeated calls from one fragment share them.
 */
package com.melvano.wyEhome.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Fragment 基类：与 BaseActivity 相同的提示框、提示条和登录检查
 */
public class BaseFragment extends Fragment {
    /**
     * Left for subclasses to create and show. Nothing here assigns it.
     */
    protected SweetAlertDialog pDialog;
    /**
     * It is handed to BaseActivity.superToast and replaced by whatever that returns, so successive
     * text and progress toasts from this fragment go through one reference.
     */
    protected SuperActivityToast superActivityToast;
    /**
     * This stays null until setDismissClickListener is called. Whatever value it holds is passed
     * straight to every showAlert call.
     */
    private DismissClickListener dismissClickListener;

    /**
     * It extends the activity's listener type, so a fragment listener can be handed to
     * BaseActivity.alert without conversion.
     */
    public interface DismissClickListener extends BaseActivity.DismissClickListener {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /** 交给宿主页面的 OnFragmentInteractionListener；各页面自己决定传什么 */
    public void onButtonPressed(Uri uri) {
    }

    public void setDismissClickListener(DismissClickListener listener) {
        dismissClickListener = listener;
    }

    public void showAlert(String msg, int type) {
        // getActivity() is used as the context, so this should only be called while the fragment
        // is attached.
        BaseActivity.alert(getActivity(), msg, type, dismissClickListener);
    }

    public void showSuperToastText(String text) {
        superActivityToast = BaseActivity.superToast(getActivity(), superActivityToast, text, SuperToast.Type.STANDARD);
    }

    public void showSuperToastProgress(String text) {
        superActivityToast = BaseActivity.superToast(getActivity(), superActivityToast, text, SuperToast.Type.PROGRESS);
    }

    /**
     * 已登录时返回 true；否则打开登录页，返回 false
     */
    public boolean loginState() {
        if (BaseActivity.isLoggedIn()) {
            return true;
        }
        // It starts from the fragment, so the login result comes back to this fragment's
        // onActivityResult with request code OpenLoginActivity.LOGINREQUEST.
        startActivityForResult(new Intent(getActivity(), OpenLoginActivity.class), OpenLoginActivity.LOGINREQUEST);
        return false;
    }
}
