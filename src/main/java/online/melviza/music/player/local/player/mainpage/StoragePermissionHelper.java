package online.melviza.music.player.local.player.mainpage;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import d.a.b_2;

/**
 * Requests WRITE_EXTERNAL_STORAGE and routes the result to MainActivity's dialogs.
 */
final class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(MainActivity activity) {
        if (b_2.a((Context) activity, storagePermissions)) {
            activity.denyStoragePermission();
        } else {
            // 8 is the request code of the storage permission
            ActivityCompat.requestPermissions(activity, storagePermissions, 8);
        }
    }

    static void onRequestPermissionsResult(MainActivity activity, int requestCode, int[] grantResults) {
        // Must match the request code passed in requestStoragePermission. Other codes are ignored.
        if (requestCode == 8) {
            if (b_2.a(grantResults)) {
                activity.denyStoragePermission();
            } else {
                if (!b_2.a(activity, storagePermissions)) {
                    activity.showPermissionDenialDialog();
                } else {
                    activity.showStoragePermissionDialog();
                }
            }
        }
    }
}
