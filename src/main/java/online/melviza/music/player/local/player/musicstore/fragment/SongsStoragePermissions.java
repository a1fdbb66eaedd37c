/*
 * Gates song playback in SongsFragment on the read-external-storage permission. The request method
 * plays at once if the permission is held, and otherwise requests it with code 20; the result
 * handler matches that code and plays on grant.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.support.annotation.NonNull;

import permission.helper.PermissionHelper;

final class SongsStoragePermissions {
    private static final String[] readStoragePermission = new String[]{Manifest.permission
            .READ_EXTERNAL_STORAGE};

    static void requestSongsStorage(SongsFragment fragment) {
        if (PermissionHelper.hasPermissions(fragment.getActivity(), readStoragePermission)) {
            fragment.playSongs();
        } else {
            fragment.requestPermissions(readStoragePermission, 20);
        }
    }

    static void handleSongsStoragePermissionResult(SongsFragment fragment, int requestCode,
                                                   @NonNull int[] grantResults) {
        if (requestCode == 20) {
            if (PermissionHelper.verifyPermissions(grantResults)) {
                fragment.playSongs();
            } else {
                // On denial, the storage rationale dialog is shown when the helper reports no
                // rationale is due; otherwise the loading indicator is only hidden and nothing
                // plays.
                if (!PermissionHelper.shouldShowRationale(fragment, readStoragePermission)) {
                    fragment.showStorageRationaleDialog();
                } else {
                    fragment.hideLoading2();
                }
            }
        }
    }
}
