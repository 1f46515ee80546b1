/*
 * Guards the phone-call action of MyPintuanActivity behind the CALL_PHONE runtime permission. If
 * the permission is held, showPhoneWithCheck calls showPhone at once. Otherwise it stores the
 * number in a static pending request and asks the system. The activity must forward its permission
 * result to onRequestPermissionsResult, which either grants the pending request or reports the
 * denial, and then clears it.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyPintuanActivityPermissionsDispatcher {

  /**
   * Request code 11 lets onRequestPermissionsResult recognise this answer; other codes fall to the
   * default branch and are ignored.
   */
  private static final int REQUEST_SHOWPHONE = 11;

  private static final String[] PERMISSION_SHOWPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Holds the number between the system request and its answer. Only one can wait at a time, so a
   * second call before the answer replaces the first.
   */
  private static GrantableRequest PENDING_SHOWPHONE;

  private MyPintuanActivityPermissionsDispatcher() {
  }

  static void showPhoneWithCheck(MyPintuanActivity target, String tel) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONE)) {
      target.showPhone(tel);
    } else {
      PENDING_SHOWPHONE = new ShowPhonePermissionRequest(target, tel);
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
    }
  }

  static void onRequestPermissionsResult(MyPintuanActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPHONE:
        // For a target SDK below 23, the permission state is read directly instead of
        // grantResults, and a missing permission counts as denied.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHONE)) {
          target.onPhoneDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHOWPHONE != null) {
            PENDING_SHOWPHONE.grant();
          }
        } else {
          // When no rationale would be shown after a refusal, the user chose never to be asked
          // again, so the separate never-ask callback runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHONE)) {
            target.onPhoneNeverAskAgain();
          } else {
            target.onPhoneDenied();
          }
        }
        PENDING_SHOWPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class ShowPhonePermissionRequest implements GrantableRequest {
    /**
     * The weak reference keeps a waiting request from holding a finished activity; each callback
     * simply returns once the activity is gone.
     */
    private final WeakReference<MyPintuanActivity> weakTarget;

    private final String tel;

    private ShowPhonePermissionRequest(MyPintuanActivity target, String tel) {
      this.weakTarget = new WeakReference<MyPintuanActivity>(target);
      this.tel = tel;
    }

    @Override
    public void proceed() {
      MyPintuanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
    }

    @Override
    public void cancel() {
      MyPintuanActivity target = weakTarget.get();
      if (target == null) return;
      target.onPhoneDenied();
    }

    @Override
    public void grant() {
      MyPintuanActivity target = weakTarget.get();
      if (target == null) return;
      target.showPhone(tel);
    }
  }
}
