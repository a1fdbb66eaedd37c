/*
 * Gates two fragment actions behind the storage permission and uses request codes 25 and 26 to
 * tell their results apart. Each request method runs its action at once when the permission is
 * held and otherwise asks for it. handlePermissionResult then runs the action on grant, or on
 * denial shows either the settings screen or the rationale.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class YoutubePermissionHelper {

    /**
     * Both arrays hold the same single permission, WRITE_EXTERNAL_STORAGE, and each request method
     * and its result branch use one of them.
     */
    private static final String[] externalStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] writeStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * When the permission is held, this runs likeAllVideos. Otherwise it requests the permission
     * with code 25, which handlePermissionResult answers.
     */
    static void requestExternalStorage(final YoutubePlayListFragment fragment) {

        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), externalStoragePermissions)) {
            fragment.likeAllVideos();
        } else {
            fragment.requestPermissions(externalStoragePermissions, 25);
        }
    }

    /**
     * Follows the same pattern for downloadPendingVideo, using request code 26.
     */
    static void requestWriteStorage(YoutubePlayListFragment fragment) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), writeStoragePermissions)) {
            fragment.downloadPendingVideo();
        } else {
            fragment.requestPermissions(writeStoragePermissions, 26);
        }
    }

    /**
     * The codes must match those passed in the request methods. Unknown codes are ignored. On
     * denial, the second PermissionUtils.a check chooses between showing permission settings and asking again.
     */
    static void handlePermissionResult(YoutubePlayListFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 25: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.likeAllVideos();
                } else {
                    // When no rationale is due after a denial, Android will not ask again, so only
                    // the system settings can grant the permission.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, externalStoragePermissions)) {
                        fragment.showStoragePermissionSettings();
                    } else {
                        fragment.showStoragePermissionRationale();
                    }
                }
                break;
            }

            case 26: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.downloadPendingVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, writeStoragePermissions)) {
                        fragment.showStoragePermissionSettings();
                    } else {
                        fragment.showStoragePermissionRationale();
                    }
                }
                break;
            }
        }
    }

}
