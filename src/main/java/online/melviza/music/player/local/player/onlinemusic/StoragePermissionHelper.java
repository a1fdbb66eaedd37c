/*
 * Gates downloading the selected video in OnlineMusicFragment behind the write-external-storage
 * permission, using request code 11 for both the request and the matching result.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.Manifest;
import android.content.Context;

final class StoragePermissionHelper {

  private static final String PERMISSIONS[] = {
          Manifest.permission.WRITE_EXTERNAL_STORAGE };

  static void requestStoragePermission(OnlineMusicFragment activity) {
      if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity.getActivity(), PERMISSIONS)) {
          activity.downloadSelectedVideo();
      } else {
          activity.requestPermissions(PERMISSIONS, 11);
      }
  }

  static void handlePermissionResult(OnlineMusicFragment activity, int requestCode, int[] grantResults) {
      if (requestCode == 11) {
          if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
              activity.downloadSelectedVideo();
          } else {
              // After a denial, a false rationale flag (the system will no longer prompt) leads to
              // the denied dialog; otherwise the explanatory permission dialog is shown.
              if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                  activity.showStorageDeniedDialog();
              } else {
                  activity.showStoragePermissionDialog();
              }
          }
      }
  }
}
