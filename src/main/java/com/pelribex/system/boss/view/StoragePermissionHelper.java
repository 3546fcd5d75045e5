/*
 * Requests the external-storage write permission for a BaseActivity and reports the outcome
 * through the activity's callbacks. requestStoragePermission calls onPermissionGranted at once if
 * the permission is already held. If an explanation is due, it hands the activity a
 * RetryPermissionCallback whose proceed repeats the request; otherwise it asks the system
 * directly. onRequestPermissionsResult turns the answer for request code 0 into
 * onPermissionGranted, showEnablePermissionTip or showUpgradePermissionHint.
 */
package com.pelribex.system.boss.view;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 存储空间读写权限帮助类
 */
final class StoragePermissionHelper {

  /**
   * The only permission involved; every check and request in this class uses this same array.
   */
  private static final String[] STORAGE_PERMISSIONS = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  static void requestStoragePermission(BaseActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
      // 已经拥有读写外部存储空间权限，直接进行后续逻辑，不需要再次请求权限
      activity.onPermissionGranted();
      return;
    }

    // This check takes the activity and the permission array, and a true result leads to the
    // explanation callback.
    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
      // 用户拒绝过权限，需要向用户解释授予该权限的原因，再请求相应的权限
      activity.proceedPermissionRequest(new RetryPermissionCallback(activity));
    }
    else {
      // 请求存储空间读写权限
      ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
    }
  }

  static void onRequestPermissionsResult(BaseActivity activity, int requestCode, int[] grantResults) {
    switch (requestCode) {
      // Code 0 is the value passed to every requestPermissions call here, and results with any
      // other code are ignored, so the two must change together.
      case 0:
        // targetSdk 低于 23 且没有权限时按拒绝处理
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M &&
                !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
          activity.showUpgradePermissionHint();
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // 获取到存储空间读写权限
          activity.onPermissionGranted();
        }
        else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            // 如果用户选择了“不再提醒”，提示用户去手动打开权限
            activity.showEnablePermissionTip();
          }
          else {
            // 用户拒绝过，但并没有选择“不再提醒”
            activity.showUpgradePermissionHint();
          }
        }
        break;
    }
  }

  private static final class RetryPermissionCallback implements PermissionRequest {

    /**
     * Held weakly so the callback does not keep the activity alive; if the activity is gone,
     * proceed does nothing.
     */
    private final WeakReference<BaseActivity> activityRef;

    private RetryPermissionCallback(BaseActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      // 向用户说明原因后再次请求权限
      BaseActivity activity = activityRef.get();
      if (activity != null) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
      }
    }

    @Override
    public void cancel() {
      // Nothing was requested yet, so there is nothing to undo.
    }
  }
}
