/*
 * Gates NeighborWriteActivity.showCamera behind the camera permission. showCameraWithCheck either
 * calls it at once or requests the permission with code 4. The activity forwards the answer to
 * onRequestPermissionsResult here, which then calls showCamera, onCameraDenied or
 * onCameraNeverAskAgain.
 */
package com.melvano.wyEhome.ui.main;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NeighborWriteActivityPermissionsDispatcher {
    private NeighborWriteActivityPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_SHOWCAMERA = {"android.permission.CAMERA"};

    private static final int REQUEST_SHOWCAMERA = 4;

    static void showCameraWithCheck(NeighborWriteActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

	/*package*/ static void onRequestPermissionsResult(NeighborWriteActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // With a target SDK below 23, the permission state is checked directly instead of
                // trusting grantResults, and a missing permission counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // If no rationale should be shown after a refusal, the user chose not to be
                    // asked again, which gets its own message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

}
