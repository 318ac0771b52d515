/*
 * Runs SelectEnvironmentFragment.needsPermission only once the camera and external storage read
 * and write permissions are granted, using the PermissionsDispatcher helpers.
 * needsPermissionWithCheck either calls it directly, offers a rationale, or requests the
 * permissions under request code 1. The fragment must pass its permission results to
 * onRequestPermissionsResult, which routes them to needsPermission, onPermissionDenied or
 * onNeverAskAgain.
 */
package com.lannedex.ble.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectEnvironmentFragmentPermissionsDispatcher {

  private static final int REQUEST_NEEDSPERMISSION = 1;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {
      "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE" };

  private SelectEnvironmentFragmentPermissionsDispatcher() {
  }

  static void needsPermissionWithCheck(SelectEnvironmentFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_NEEDSPERMISSION)) {
      target.onShowRationale(new NeedsPermissionPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
  }

  static void onRequestPermissionsResult(SelectEnvironmentFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
        // Below target SDK 23 the decision rests on the current permission state, not on
        // grantResults: any permission still missing counts as denied.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSION)) {
          target.onPermissionDenied();
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPermission();
        } else {
          // If the permissions were denied and the system no longer offers a rationale, the user
          // has chosen not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_NEEDSPERMISSION)) {
            target.onNeverAskAgain();
          } else {
            target.onPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class NeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale prompt does not keep a destroyed fragment alive; proceed
     * and cancel do nothing once it has been collected.
     */
    private final WeakReference<SelectEnvironmentFragment> weakTarget;

    private NeedsPermissionPermissionRequest(SelectEnvironmentFragment target) {
      this.weakTarget = new WeakReference<SelectEnvironmentFragment>(target);
    }

    @Override
    public void proceed() {
      SelectEnvironmentFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      SelectEnvironmentFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
