/*
 * Handles the coarse-location permission for DinnerCarActivity under request code 2.
 * getLocationWithCheck either runs getLocation at once, shows the activity's rationale dialog, or
 * asks the system. onRequestPermissionsResult, fed from the activity's own callback, maps the
 * user's answer to getLocation or to one of two denial messages.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DinnerCarActivityPermissionsDispatcher {
    private static final int REQUEST_GETLOCATION = 2;
    private static final String[] PERMISSION_GETLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    private DinnerCarActivityPermissionsDispatcher() {
    }

    static void getLocationWithCheck(DinnerCarActivity target) {
        // Permission already granted: locate now without prompting.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
            target.getLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            // In the rationale case the activity gets a request object, so its dialog can continue
            // or abort the flow.
            target.showRationaleForCamera(new DinnerCarActivityPermissionsDispatcher.GetLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }
    }

    static void onRequestPermissionsResult(DinnerCarActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOCATION:
                // Below target SDK 23 the grant array is not consulted; the permission is checked
                // directly, and if it is absent a denial is reported.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
                    target.showDeniedForCamera();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                    // A denial with no rationale requested means the user chose not to be asked
                    // again.
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            default:
                break;
        }
    }

    private static final class GetLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale dialog does not keep a finished activity alive;
         * both callbacks do nothing once the activity is gone.
         */
        private final WeakReference<DinnerCarActivity> weakTarget;

        private GetLocationPermissionRequest(DinnerCarActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DinnerCarActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, DinnerCarActivityPermissionsDispatcher.PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
            }

        }

        @Override
        public void cancel() {
            DinnerCarActivity target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForCamera();
            }

        }
    }
}
