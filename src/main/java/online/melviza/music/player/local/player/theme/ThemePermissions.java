/*
 * Requests READ_EXTERNAL_STORAGE for ThemeActivity under code 23 and routes the outcome back to it
 * as granted, denied with a rationale, or denied without one.
 */
package online.melviza.music.player.local.player.theme;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class ThemePermissions {
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(ThemeActivity host) {
        // When the permission is already held, no request is made and the grant callback runs at
        // once.
        if (!PermissionUtils.hasSelfPermissions(host.getActivity(), STORAGE_PERMISSIONS)) {
            host.requestPermissions(STORAGE_PERMISSIONS, 23);
            return;
        }
        host.onStoragePermissionGranted();
    }

    static void handlePermissionResult(ThemeActivity host, int requestCode, int[] grantResults) {
        if (requestCode != 23) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            host.onStoragePermissionGranted();
            return;
        }

        // A denial with no rationale to show leads to the settings dialog rather than another
        // request.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(host, STORAGE_PERMISSIONS)) {
            host.showStoragePermissionDenied();
        } else {
            host.showStoragePermissionRationale();
        }
    }
}
