/*
 * Makes sure ListVideoFragment has write access to external storage before its downloadVideo runs.
 * It either calls downloadVideo at once or requests the permission, and it routes the request's
 * result back to the fragment.
 */
package online.melviza.music.player.local.player.listvideo;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class ListVideoPermissions {
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    static void requestStoragePermission(ListVideoFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.downloadVideo();
        } else {
            // Request code 6 must match the check in onPermissionResult.
            fragment.requestPermissions(STORAGE_PERMISSIONS, 6);
        }
    }

    static void onPermissionResult(ListVideoFragment fragment, int requestCode, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (requestCode == 6) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.downloadVideo();
            } else {
                // A denial for which the system allows a rationale goes to checkStoragePermission;
                // any other denial calls the fragment's requestStoragePermission.
                if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
                    fragment.checkStoragePermission();
                } else {
                    fragment.requestStoragePermission();
                }
            }
        }
    }
}
