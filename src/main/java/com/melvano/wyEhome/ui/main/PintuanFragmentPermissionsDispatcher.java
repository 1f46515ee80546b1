/*
 * Gates dialling for PintuanFragment on the CALL_PHONE permission. showPhoneWithCheck calls
 * showPhone directly when the permission is held. Otherwise it stores a pending request and asks
 * the system. The fragment must forward its permission result to onRequestPermissionsResult. That
 * method then grants the pending call or reports a denial or never-ask-again, and clears the
 * pending slot.
 */
package com.melvano.wyEhome.ui.main;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PintuanFragmentPermissionsDispatcher {

    private static final int REQUEST_SHOWPHONE = 7;

    private static final String[] PERMISSION_SHOWPHONE = new String[] {"android.permission.CALL_PHONE"};

    /**
     * A single static slot: a second request before the result arrives replaces the first, so only
     * the latest number is dialled.
     */
    private static GrantableRequest PENDING_SHOWPHONE;

    private PintuanFragmentPermissionsDispatcher() { }

    static void showPhoneWithCheck(PintuanFragment target, String tel) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
            target.showPhone(tel);
        } else {
            PENDING_SHOWPHONE = new ShowPhonePermissionRequest(target, tel);
            target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }
    }

    static void onRequestPermissionsResult(PintuanFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWPHONE:
                // For apps targeting below API 23 the actual permission state decides rather than
                // grantResults, and a missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
                    target.onPhoneDenied();
                    break;
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if(PENDING_SHOWPHONE != null){
                            PENDING_SHOWPHONE.grant();
                        }

                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWPHONE)) {
                        target.onPhoneNeverAskAgain();
                    } else {
                        target.onPhoneDenied();
                    }
                    // Cleared in every outcome of the runtime-permission path, so a stale number
                    // is never dialled later.
                    PENDING_SHOWPHONE = null;
                    break;
                }
            default:
                break;
        }
    }

    private static final class ShowPhonePermissionRequest implements GrantableRequest {

        /**
         * Held weakly so the static slot does not keep a destroyed fragment alive; each method
         * returns quietly once it is gone.
         */
        private final WeakReference<PintuanFragment> weakTarget;

        private final String tel;

        private ShowPhonePermissionRequest(PintuanFragment target, String tel) {
            this.weakTarget = new WeakReference<>(target);
            this.tel = tel;
        }

        @Override
        public void proceed() {
            PintuanFragment target = weakTarget.get();
            if (target == null) return;
            // Requests with the same code, so the result comes back through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }

        @Override
        public void cancel() {
            PintuanFragment target = weakTarget.get();
            if (target == null) return;
            target.onPhoneDenied();
        }

        @Override
        public void grant() {
            PintuanFragment target = weakTarget.get();
            if (target == null) return;
            target.showPhone(tel);
        }

    }
}
