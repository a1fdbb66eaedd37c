/*
 * Asks for WRITE_EXTERNAL_STORAGE on behalf of MainActivity and sends the outcome back to it.
 * requestStoragePermission calls denyStoragePermission at once if the permission is held, or else
 * starts a request with code 8. onRequestPermissionsResult reacts only to that code.
 */
package online.melviza.music.player.local.player.mainpage;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
            activity.denyStoragePermission();
        } else {
            // 8 is the request code of the storage permission
            ActivityCompat.requestPermissions(activity, storagePermissions, 8);
        }
    }

    static void onRequestPermissionsResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 8) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.denyStoragePermission();
            } else {
                // If the system would not show a rationale anymore because the user chose not to
                // be asked again, the denial dialog appears; otherwise the storage permission
                // dialog is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showPermissionDenialDialog();
                } else {
                    activity.showStoragePermissionDialog();
                }
            }
        }
    }
}
