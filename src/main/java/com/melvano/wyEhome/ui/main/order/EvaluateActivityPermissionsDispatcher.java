/*
 * Handles the camera permission for EvaluateActivity: showCameraWithCheck opens the picker at once
 * if the permission is held, otherwise it requests it under code 5. onRequestPermissionsResult,
 * fed from the activity, then calls showCamera on a grant, onCameraNeverAskAgain when no rationale
 * should be shown, or onCameraDenied otherwise.
 */
package com.melvano.wyEhome.ui.main.order;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EvaluateActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 5;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    private EvaluateActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(EvaluateActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(EvaluateActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // Below target SDK 23 the grant array is not used; only the actual permission
                // state decides, and lacking it counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // A denial for which the system no longer shows a rationale is reported as
                    // never-ask-again.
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
