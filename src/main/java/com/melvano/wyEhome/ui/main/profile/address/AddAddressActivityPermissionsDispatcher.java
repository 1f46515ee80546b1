/*
 * Runs AddAddressActivity's location lookup only once ACCESS_COARSE_LOCATION is granted.
 * getLocationWithCheck calls getLocation when the permission is held, shows the activity's
 * rationale dialog when the system advises it, and otherwise asks directly. The activity forwards
 * the system's answer to onRequestPermissionsResult, which starts the location lookup or calls the
 * denied or never-ask handler.
 */
package com.melvano.wyEhome.ui.main.profile.address;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddAddressActivityPermissionsDispatcher {

  /**
   * Request code 8 ties the system's answer back to this permission.
   */
  private static final int REQUEST_GETLOCATION = 8;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private AddAddressActivityPermissionsDispatcher() {
  }

  static void getLocationWithCheck(AddAddressActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      // The rationale path hands the activity a request object, so its dialog buttons decide
      // whether to ask again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
        target.showRationaleForCamera(new GetLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(AddAddressActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
          target.showDeniedForCamera();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
        } else {

          // If the system no longer offers a rationale after a refusal, never-ask was chosen, so
          // the never-ask toast is shown.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }

        }
        break;
      default:
        break;
    }
  }

  private static final class GetLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a dialog left open does not keep a destroyed activity reachable; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<AddAddressActivity> weakTarget;

    private GetLocationPermissionRequest(AddAddressActivity target) {
      this.weakTarget = new WeakReference<AddAddressActivity>(target);
    }

    @Override
    public void proceed() {
      AddAddressActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }

    @Override
    public void cancel() {
      AddAddressActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
