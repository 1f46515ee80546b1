/*
 * Handles the camera permission check for RepairActivity. showCameraWithCheck opens the picker at
 * once when CAMERA is already granted, and otherwise requests it with code 13.
 * onRequestPermissionsResult later routes the outcome to showCamera, onCameraDenied or
 * onCameraNeverAskAgain.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RepairActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 13;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private RepairActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(RepairActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(RepairActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        // For apps targeting an SDK below 23, the permission is checked directly instead of
        // trusting grantResults, and a missing permission counts as denied.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
          target.onCameraDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          // A denial where no rationale may be shown is treated as the user having chosen never to
          // be asked again.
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
