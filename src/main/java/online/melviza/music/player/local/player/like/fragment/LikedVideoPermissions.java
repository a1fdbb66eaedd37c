/*
 * Gates video playback on the liked-video screen behind READ_EXTERNAL_STORAGE, using request code
 * 4 for both the request and its result. requestStoragePermission plays at once when the
 * permission is held and otherwise asks for it. In the result, a grant plays the video, and a
 * denial shows the settings dialog when no rationale is due or the permission dialog when one is.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

import online.melviza.music.player.local.player.data.IDownloadableVideo;

final class LikedVideoPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static <D extends IDownloadableVideo> void requestStoragePermission(LikedVideoFragment<D> fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
            fragment.playVideo();
        } else {
            fragment.requestPermissions(storagePermissions, 4);
        }
    }

    /**
     * Codes other than 4 fall through and do nothing.
     */
    static <D extends IDownloadableVideo> void onRequestPermissionsResult(LikedVideoFragment<D> fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.playVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, storagePermissions)) {
                        fragment.showStorageSettingsDialog();
                    } else {
                        fragment.showStoragePermissionDialog();
                    }
                }
                break;
        }
    }

}
