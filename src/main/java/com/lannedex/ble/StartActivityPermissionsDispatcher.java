/*
 * Runs StartActivity.needsPermission only after coarse location and external storage permissions
 * are granted. If both are already granted, it is called directly. If a rationale should be shown,
 * onShowRationale receives a request object whose proceed and cancel continue the flow. Otherwise
 * the system dialog is requested. The activity must forward its result to
 * onRequestPermissionsResult, which then calls needsPermission, onPermissionDenied or
 * onNeverAskAgain.
 */
package com.lannedex.ble;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {

  /**
   * Request code used to recognise this flow's result.
   */
  private static final int REQUEST_NEEDSPERMISSION = 0;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private StartActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithCheck(StartActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
      target.onShowRationale(new NeedsPermissionPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
  }

  static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
        // With a target SDK below 23, the actual permission state is checked instead of
        // grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
          target.onPermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPermission();
        } else {
          // A denial with no rationale offered is treated as permanent.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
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
     * The weak reference keeps a pending rationale prompt from holding the activity alive. proceed
     * and cancel do nothing once the activity has been collected.
     */
    private final WeakReference<StartActivity> weakTarget;

    private NeedsPermissionPermissionRequest(StartActivity target) {
      this.weakTarget = new WeakReference<StartActivity>(target);
    }

    @Override
    public void proceed() {
      StartActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      StartActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.onPermissionDenied();
    }
  }
}
