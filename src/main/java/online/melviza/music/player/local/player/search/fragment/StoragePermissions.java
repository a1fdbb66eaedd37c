package online.melviza.music.player.local.player.search.fragment;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

/**
 * Asks for storage permission before the current song is liked, and handles the answer.
 */
final class StoragePermissions {
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(SearchMusicFragment browseFragment) {
        boolean hasStoragePermission = PermissionUtils.hasSelfPermissions((Context) browseFragment.getActivity(), storagePermissions);
        // With the permission already granted the song is liked at once. No request is made.
        if (hasStoragePermission) {
            browseFragment.likeCurrentSong();
        } else {
            // 19 is the request code of the storage permission
            browseFragment.requestPermissions(storagePermissions, 19);
        }
    }

    static void handlePermissionResult(SearchMusicFragment browseFragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 19:
                boolean granted = PermissionUtils.verifyPermissions(grantResults);
                if (granted) {
                    browseFragment.likeCurrentSong();
                } else {
                    // Once the user chose not to be asked again, the dialog that points to the app
                    // settings is shown. An ordinary denial explains the need and asks again.
                    boolean shouldRationale = PermissionUtils.shouldShowRequestPermissionRationale(browseFragment, storagePermissions);
                    if (!shouldRationale) {
                        browseFragment.showStoragePermissionDialog();
                    } else {
                        browseFragment.requestStoragePermission();
                    }
                }
                break;
            default:
                break;
        }
    }
}
