package online.melviza.music.player.local.player.settings.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * Drives the storage permission flow for LocalScanActivity and reports the outcome through its
 * callbacks.
 */
final class StoragePermissionHelper {
    private static final String [] STORAGE_PERMISSIONS =
            { Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Either branch ends in onStoragePermissionGranted, either directly or after the result
     * arrives.
     */
    static void requestStoragePermission(LocalScanActivity playlistsFragment) {
        if (PermissionUtils.hasSelfPermissions(playlistsFragment.getActivity(), STORAGE_PERMISSIONS)) {
            playlistsFragment.onStoragePermissionGranted();
        } else {
            // We do not have the permission, request it.
            playlistsFragment.requestPermissions(STORAGE_PERMISSIONS, 7);
        }
    }

    static void handlePermissionResult(LocalScanActivity playlistsFragment, int requestCode,
                                       int[] grantResults) {
        // 7 must match the code passed to requestPermissions above; results with other codes are
        // ignored.
        if (requestCode != 7) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            playlistsFragment.onStoragePermissionGranted();
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(playlistsFragment, STORAGE_PERMISSIONS)) {
                // Permission is denied by user with never ask again flag. Instruct
                // user to enable the permission in app settings.
                playlistsFragment.showPermissionDenied();
            } else {
                playlistsFragment.showPermissionRationale();
            }
        }
    }
}
