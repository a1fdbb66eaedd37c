package online.melviza.music.player.local.player.search.fragment;

import android.Manifest;
import android.content.Context;

import d.a.b_2;

/**
 * Asks for storage permission before the current song is liked, and handles the answer.
 */
final class StoragePermissions {
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(SearchMusicFragment browseFragment) {
        boolean hasStoragePermission = b_2.a((Context) browseFragment.getActivity(), storagePermissions);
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
                boolean granted = b_2.a(grantResults);
                if (granted) {
                    browseFragment.likeCurrentSong();
                } else {
                    // After a denial, the explanation dialog is shown when shouldRationale is
                    // true. Otherwise the request starts again.
                    boolean shouldRationale = b_2.a(browseFragment, storagePermissions);
                    if (shouldRationale) {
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
