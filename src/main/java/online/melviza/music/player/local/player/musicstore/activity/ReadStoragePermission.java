/*
 * Asks for external storage read access and calls playFirst on the target when it is granted,
 * either at once or after the request result arrives under request code 0. On a denial it calls
 * requestStoragePermissionSkipDialog if the system will show no rationale, otherwise
 * requestStoragePermission.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class ReadStoragePermission {

    private static final String [] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    static void requestReadPermission(BaseDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), permissions)) {
            target.playFirst();
        } else {
            target.requestPermissions(permissions, 0);
        }
    }

    static void onRequestPermissionsResult(BaseDetailActivity target, int requestCode, int[] grantResults) {
        // Any request code other than 0 is ignored.
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.playFirst();
                }  else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
        }
    }
}
