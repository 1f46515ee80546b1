/*
 * Runs the activity's showPhone only after the CALL_PHONE permission is held. If it is already
 * granted, the call happens at once; otherwise a pending request holding the activity weakly and
 * the number is stored, and the system is asked with request code 9. The activity forwards the
 * system result to onRequestPermissionsResult, which either runs the pending call or reports
 * denial or never-ask-again through the activity's callbacks. The pending request is a single
 * static slot shared by every instance.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyOrderFlowActivityPermissionsDispatcher {
    /**
     * Ties the system result back to this check; any other request code is ignored in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWPHONE = 9;

    private static final String[] PERMISSION_SHOWPHONE = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Holds at most one waiting call: each new request replaces it, and it is cleared after the
     * grant, denied and never-ask-again branches.
     */
    private static GrantableRequest PENDING_SHOWPHONE = null;

    private MyOrderFlowActivityPermissionsDispatcher() {
    }

    static void showPhoneWithCheck(MyOrderFlowActivity target, String tel) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONE)) {
            target.showPhone(tel);
        } else {
            PENDING_SHOWPHONE = new MyOrderFlowActivityPermissionsDispatcher.ShowPhonePermissionRequest(target, tel);
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }
    }

    static void onRequestPermissionsResult(MyOrderFlowActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWPHONE:
                // For apps targeting below M, grantResults is not consulted; the current
                // permission state decides, and a denial ends the case here.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONE)) {
                    target.onPhoneDenied();
                    break;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWPHONE != null) {
                        PENDING_SHOWPHONE.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHONE)) {
                    target.onPhoneNeverAskAgain();
                } else {
                    target.onPhoneDenied();
                }
                PENDING_SHOWPHONE = null;
            default:
                break;
        }
    }

    private static final class ShowPhonePermissionRequest implements GrantableRequest {
        /**
         * Weak so a pending request does not keep the activity alive; every callback does nothing
         * once it has been collected.
         */
        private final WeakReference<MyOrderFlowActivity> weakTarget;

        private final String tel;

        private ShowPhonePermissionRequest(MyOrderFlowActivity target, String tel) {
            this.weakTarget = new WeakReference<>(target);
            this.tel = tel;
        }

        @Override
        public void proceed() {
            MyOrderFlowActivity target = this.weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }

        @Override
        public void cancel() {
            MyOrderFlowActivity target = this.weakTarget.get();
            if (target == null) return;
            target.onPhoneDenied();
        }

        @Override
        public void grant() {
            MyOrderFlowActivity target = this.weakTarget.get();
            if (target == null) return;
            target.showPhone(this.tel);
        }
    }
}
