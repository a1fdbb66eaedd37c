/*
 * Routes the liked-music screen's storage and account permission checks to their follow-up
 * actions. Each request method runs its action at once when the permission is already held.
 * Otherwise it asks the system with its own request code, and the fragment must pass its
 * permission callback to onRequestPermissionsResult with that code. A grant then runs the same
 * action. A denial opens the settings route when the system will no longer show its prompt, and
 * otherwise asks again.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class LikedMusicPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] accountPermissions = new String[]{
            Manifest.permission.GET_ACCOUNTS
    };

    static void requestStoragePermission(LikedMusicFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
            fragment.playAll();
        } else {
            fragment.requestPermissions(storagePermissions, 3);
        }
    }

    static void requestAccountPermission(LikedMusicFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), accountPermissions)) {
            fragment.importYoutubePlaylists();
        } else {
            fragment.requestPermissions(accountPermissions, 2);
        }
    }

    /**
     * Request code 2 belongs to GET_ACCOUNTS and 3 to READ_EXTERNAL_STORAGE, matching the two
     * request methods above. Any other code is ignored.
     */
    static void onRequestPermissionsResult(LikedMusicFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.importYoutubePlaylists();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, accountPermissions)) {
                        fragment.openAccountPermissionSettings();
                    } else {
                        fragment.requestAccountPermission();
                    }
                }
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.playAll();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, storagePermissions)) {
                        fragment.openStoragePermissionSettings();
                    } else {
                        fragment.requestStoragePermission();
                    }
                }
                break;
        }
    }

}
