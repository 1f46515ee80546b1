/*
 * Runtime permission routing for WriteAdviceActivity. Each with-check method calls the target
 * method directly when permissions are already held, otherwise requests them under request code 0
 * (camera) or 1 (storage). onRequestPermissionsResult maps the code back: for the camera it calls
 * showCamera on a grant, onCameraNeverAskAgain when no rationale may be shown, and otherwise
 * onCameraDenied. For storage it only calls showStorage on a grant.
 */
package com.melvano.wyEhome.ui.main.advice;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WriteAdviceActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 0;

  private static final int REQUEST_SHOWSTORAGE = 1;

  /**
   * Holds one permission, so a camera grant depends on a single result.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_SHOWSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private WriteAdviceActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(WriteAdviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void showStorageWithCheck(WriteAdviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }
  }

  static void onRequestPermissionsResult(WriteAdviceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        // When the target SDK is below 23 and the permission is still missing, the request is
        // treated as denied without reading grantResults.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA))) {
          target.onCameraDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          // After a refusal, shouldShowRequestPermissionRationale returning false means the user
          // chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      case REQUEST_SHOWSTORAGE:
        // Storage needs every result granted, so READ and WRITE both must pass; refusal has no
        // callback.
        if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.showStorage();
        }
        break;
      default:
        break;
    }
  }
}
