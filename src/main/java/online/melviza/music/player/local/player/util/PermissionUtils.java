/*
 * Small helpers for runtime permissions: a grant check through ContextCompat, a run-then-check
 * step, and a flag setter for BaseActivity screens.
 */
package online.melviza.music.player.local.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import online.melviza.music.player.local.player.base.BaseActivity;

/**
 * Class for permission util.
 */
public class PermissionUtils {

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The task runs synchronously, and the result is true only when the permission is still missing
   * afterwards. A null context or task, or an empty permission name, returns false without running
   * the task.
   */
  public static boolean runThenCheckPermission(@Nullable Context context, @Nullable Runnable task,
      String permission) {
    if (context == null || task == null || TextUtils.isEmpty(permission)) {
      return false;
    }
    task.run();
    return !hasPermission(context, permission);
  }

  public static void setActivityPermissionFlag(@Nullable Activity activity, boolean value) {
    // Activities that are not BaseActivity have no dialog flag, so they are ignored.
    if (activity == null || !(activity instanceof BaseActivity)) {
      return;
    }

    BaseActivity baseActivity = (BaseActivity) activity;
    baseActivity.setDialogShown(value);
  }
}
