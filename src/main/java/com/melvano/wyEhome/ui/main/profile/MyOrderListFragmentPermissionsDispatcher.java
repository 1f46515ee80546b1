/*
 * Gates showing a phone number behind the CALL_PHONE runtime permission for MyOrderListFragment.
 * showPhoneWithCheck calls showPhone at once if the permission is held; otherwise it stores a
 * pending request in a static field and asks the system. The fragment must pass its permission
 * result to onRequestPermissionsResult. That method routes a refusal to onPhoneDenied or
 * onPhoneNeverAskAgain, or grants the pending request, which then calls showPhone with the saved
 * number.
 */
package com.melvano.wyEhome.ui.main.profile;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyOrderListFragmentPermissionsDispatcher {

    private static final String[] PERMISSION_SHOWPHONE = new String[] {"android.permission.CALL_PHONE"};

    private static final int REQUEST_SHOWPHONE = 10;

    /**
     * Only one pending request exists at a time, so a second check before the result arrives
     * replaces the first and only the latest tel is shown.
     */
    private static GrantableRequest PENDING_SHOWPHONE;

    private MyOrderListFragmentPermissionsDispatcher() {
    }

    static void showPhoneWithCheck(MyOrderListFragment target, String tel) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
            target.showPhone(tel);
        } else {
            PENDING_SHOWPHONE = new ShowPhonePermissionRequest(target, tel);
            target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }
    }

    static void onRequestPermissionsResult(MyOrderListFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWPHONE:
                // For apps targeting below API 23, the current permission state decides the
                // outcome rather than grantResults, and a missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
                    target.onPhoneDenied();
                    break;
                }
                if (!PermissionUtils.verifyPermissions(grantResults)) {
                    // When there is no rationale to show after a refusal, the refusal is treated
                    // as never-ask-again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWPHONE)) {
                        target.onPhoneNeverAskAgain();
                    } else {
                        target.onPhoneDenied();
                    }
                } else {
                    if (PENDING_SHOWPHONE != null) {
                        PENDING_SHOWPHONE.grant();
                    }
                }
                // Cleared after either outcome so a later result cannot reuse an old number.
                PENDING_SHOWPHONE = null;
                break;
            default:
                break;
        }
    }

    private static final class ShowPhonePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the pending request does not keep the fragment alive; if the fragment is
         * gone, each callback does nothing.
         */
        private final WeakReference<MyOrderListFragment> weakTarget;
        private final String tel;

        private ShowPhonePermissionRequest(MyOrderListFragment target, String tel) {
            this.weakTarget = new WeakReference<>(target);
            this.tel = tel;
        }

        @Override
        public void proceed() {
            MyOrderListFragment target = weakTarget.get();
            if (target == null) return;
            // Repeats the same request under the same code, so its result returns through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
        }

        @Override
        public void cancel() {
            MyOrderListFragment target = weakTarget.get();
            if (target == null) return;
            target.onPhoneDenied();
        }

        @Override
        public void grant() {
            MyOrderListFragment target = weakTarget.get();
            if (target == null) return;
            target.showPhone(tel);
        }
    }
}
