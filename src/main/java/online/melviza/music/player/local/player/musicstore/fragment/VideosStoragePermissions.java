/*
 * Gates opening a video full screen in VideosFragment on the read-external-storage permission. The
 * request method opens the video at once when the permission is held, and otherwise requests it
 * with code 24. VideosFragment forwards every permission result to the handler, which opens the
 * video on grant.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.support.annotation.NonNull;

import permission.helper.PermissionHelper;

final class VideosStoragePermissions {
    private static final String[] readStoragePermission = new String[]{Manifest.permission
            .READ_EXTERNAL_STORAGE};

    static void requestVideosStorage(VideosFragment fragment) {
        if (PermissionHelper.hasPermissions(fragment.getActivity(), readStoragePermission)) {
            fragment.openFullScreenVideo();
        } else {
            fragment.requestPermissions(readStoragePermission, 24);
        }
    }

    static void handleVideosStoragePermissionResult(VideosFragment fragment, int requestCode,
                                                    @NonNull int[] grantResults) {
        if (requestCode == 24) {
            if (PermissionHelper.verifyPermissions(grantResults)) {
               fragment.openFullScreenVideo();
            } else {
                // On denial, the fragment's settings dialog is shown when the helper reports no
                // rationale is due. Otherwise its explanation dialog runs, and confirming that
                // dialog passes a requestVideosStorage runnable to PermissionUtils.
                if (!PermissionHelper.shouldShowRationale(fragment, readStoragePermission)) {
                    fragment.requestStorageSettings();
                } else {
                    fragment.requestStoragePermission();
                }
            }
        }
    }
}
