/*
 * Runs the coarse location permission flow for CityPickerActivity. initLocationWithCheck does one
 * of three things: it calls initLocation at once, shows a rationale that holds a retry request, or
 * asks the system. onRequestPermissionsResult then routes the answer for request code 3 to
 * initLocation or to one of the activity's denial handlers.
 */
package com.melvano.wyEhome.ui.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CityPickerActivityPermissionsDispatcher {
    private static final int REQUEST_INITLOCATION = 3;

    private static final String[] PERMISSION_INITLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    private CityPickerActivityPermissionsDispatcher() {
    }

    static void initLocationWithCheck(CityPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
            target.initLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {
                target.showRationaleForCamera(new InitLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
            }
        }
    }


    static void onRequestPermissionsResult(CityPickerActivity target, int requestCode,
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_INITLOCATION:
                // When the app targets below 23 and the permission is still missing, denial is
                // reported without reading grantResults.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
                    target.showDeniedForCamera();
                    return;
                }


                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initLocation();
                } else {
                    // A refusal with no rationale to show means the user chose not to be asked
                    // again, so showNeverAskForCamera is called instead of showDeniedForCamera.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATION)) {

                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
        }
    }

    private static final class InitLocationPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so that a pending rationale does not keep a destroyed activity alive;
         * proceed and cancel then do nothing.
         */
        private final WeakReference<CityPickerActivity> weakTarget;

        private InitLocationPermissionRequest(CityPickerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }


        @Override
        public void proceed() {
            CityPickerActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
        }

        @Override
        public void cancel() {
            CityPickerActivity target = weakTarget.get();
            if (target == null) return;

            target.showDeniedForCamera();
        }

    }

}
