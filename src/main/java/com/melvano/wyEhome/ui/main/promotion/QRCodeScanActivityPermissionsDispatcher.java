/*
 * Gates QRCodeScanActivity.showCamera on the CAMERA runtime permission. showCameraWithCheck either
 * calls showCamera directly or issues a request with code 12. onRequestPermissionsResult then maps
 * the answer to a grant, a denial or a permanent denial on the activity.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QRCodeScanActivityPermissionsDispatcher {

    /**
     * The request code must match the code that onRequestPermissionsResult switches on; results
     * under any other code are ignored.
     */
    private final static int REQUEST_SHOWCAMERA = 12;

    private final static String[] PERMISSION_SHOWCAMERA = {"android.permission.CAMERA"};
    private QRCodeScanActivityPermissionsDispatcher() {
    }

    /**
     * With the permission already held, this calls straight through; otherwise it returns at once
     * and the camera starts later from the result callback.
     */
    static void showCameraWithCheck(QRCodeScanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target,PERMISSION_SHOWCAMERA,REQUEST_SHOWCAMERA);
        }
    }
    static void onRequestPermissionsResult(QRCodeScanActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case REQUEST_SHOWCAMERA:
            // When the target SDK is below 23, the result array does not reflect the real state,
            // so a missing permission is treated as a denial whatever grantResults holds.
            if((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target,PERMISSION_SHOWCAMERA))) {
                target.onCameraDenied();
            } else {
                if((PermissionUtils.verifyPermissions(grantResults))) {
                    target.showCamera();
                } else {
                    // A refusal for which no rationale should be shown is treated as "never ask
                    // again"; otherwise it is an ordinary denial.
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_SHOWCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
            }
            break;
        default:
            break;
        }
    }
}
