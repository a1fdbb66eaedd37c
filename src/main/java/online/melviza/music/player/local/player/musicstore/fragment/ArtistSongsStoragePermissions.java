/*
 * Gates two actions of OnlineArtistSongsFragment on the write-external-storage permission: playing
 * all of an artist's songs and collecting the playlist for download. Each request method runs its
 * action at once when the permission is already held, and otherwise asks the fragment to request
 * it with that action's own request code. The fragment must forward its permission result to the
 * result handler. On grant, the handler maps the code back to the same action. On denial, it
 * chooses between a rationale dialog and another storage-permission request.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.support.annotation.NonNull;

import permission.helper.PermissionHelper;

final class ArtistSongsStoragePermissions {

    /**
     * Both arrays hold the same single permission, and each flow checks, requests and re-checks
     * rationale with only its own array.
     */
    private static final String[] storagePermissionsForArtists = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] storagePermissionsForDownload = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestDownloadStorage(OnlineArtistSongsFragment fragment) {
        if (PermissionHelper.hasPermissions(fragment.getActivity(),
                storagePermissionsForDownload)) {
            fragment.collectPlaylist();
        } else {
            // Code 10 must match the download case in the result handler, or a grant would not
            // lead to collectPlaylist.
            fragment.requestPermissions(storagePermissionsForDownload, 10);
        }
    }

    static void requestArtistStorage(OnlineArtistSongsFragment fragment) {
        if (PermissionHelper.hasPermissions(fragment.getActivity(),
                storagePermissionsForArtists)) {
            fragment.playAll();
        } else {
            // Code 9 pairs with the play-all case in the result handler.
            fragment.requestPermissions(storagePermissionsForArtists, 9);
        }
    }

    static void handleStoragePermissionResult(OnlineArtistSongsFragment fragment, int requestCode,
                            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    fragment.playAll();
                } else {
                    // On denial, the fragment's rationale dialog appears when the helper reports
                    // no rationale should be shown; otherwise the fragment's own storage-request
                    // path runs again.
                    if (!PermissionHelper.shouldShowRationale(fragment, storagePermissionsForArtists)) {
                        fragment.showPermissionRationale();
                    } else {
                        fragment.requestStoragePermission();
                    }
                }
                break;
            case 10:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    fragment.collectPlaylist();
                } else {
                    if (!PermissionHelper.shouldShowRationale(fragment, storagePermissionsForDownload)) {
                        fragment.showPermissionRationale();
                    } else {
                        fragment.requestStoragePermission();
                    }
                }
                break;
            // Codes other than 9 and 10 are ignored, so results for other requests on the same
            // fragment pass through untouched.
            default:
                break;
        }
    }

}
