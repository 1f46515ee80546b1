/*
 * Puts PhoneFragment.showPhone behind the CALL_PHONE runtime permission. If the permission is
 * already held, the call runs at once; otherwise the tel is stored in a pending request and the
 * system is asked. The result handler then either replays the pending call or reports denial or
 * never-ask-again to the fragment, and finally empties the pending slot.
 */
package com.melvano.wyEhome.ui.main;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneFragmentPermissionsDispatcher {
  /**
   * The same code has to be used both when requesting and when matching in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_SHOWPHONE = 6;

  private static final String[] PERMISSION_SHOWPHONE = new String[]{"android.permission.CALL_PHONE"};

  /**
   * This is a single static slot: a second showPhoneWithCheck made before a result arrives
   * overwrites the first pending tel.
   */
  private static GrantableRequest PENDING_SHOWPHONE;

  private PhoneFragmentPermissionsDispatcher() {
  }

  static void showPhoneWithCheck(PhoneFragment target, String tel) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
      target.showPhone(tel);
    } else {
      PENDING_SHOWPHONE = new ShowPhonePermissionRequest(target, tel);
      target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
    }
  }

  static void onRequestPermissionsResult(PhoneFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPHONE:
        // When the target SDK is below 23, grantResults is not relied on and the permission is
        // checked directly.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWPHONE)) {
          target.onPhoneDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SHOWPHONE != null) {
            PENDING_SHOWPHONE.grant();
          }
        } else {
          // A denial with no rationale to show means the user chose never ask again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWPHONE)) {
            target.onPhoneNeverAskAgain();
          } else {
            target.onPhoneDenied();
          }
        }
        // The slot is emptied after every outcome for this request code so a stale tel is never
        // replayed.
        PENDING_SHOWPHONE = null;
        break;
      default:
        break;
    }
  }

  private static final class ShowPhonePermissionRequest implements GrantableRequest {
    /**
     * The pending request holds the fragment only weakly so it does not keep the fragment alive;
     * each callback does nothing if the fragment has already been collected.
     */
    private final WeakReference<PhoneFragment> weakTarget;

    private final String tel;

    private ShowPhonePermissionRequest(PhoneFragment target, String tel) {
      this.weakTarget = new WeakReference<PhoneFragment>(target);
      this.tel = tel;
    }

    @Override
    public void proceed() {
      PhoneFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWPHONE, REQUEST_SHOWPHONE);
    }

    @Override
    public void cancel() {
      PhoneFragment target = weakTarget.get();
      if (target == null) return;
      target.onPhoneDenied();
    }

    @Override
    public void grant() {
      PhoneFragment target = weakTarget.get();
      if (target == null) return;
      target.showPhone(tel);
    }
  }
}
