/*
 * Gates importing a playlist on the liking-music screen behind GET_ACCOUNTS, using request code 5
 * for both the request and its result. A permission that is already held or newly granted runs the
 * import. After a denial the fragment takes its skip path when no rationale is due, and otherwise
 * just hides its loading state.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class LikingMusicPermissions {

    private static final String[] accountPermissions = new String[]{
            Manifest.permission.GET_ACCOUNTS
    };

    static void requestAccountPermission(LikingMusicFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), accountPermissions)) {
            fragment.importYoutubePlaylist();
        } else {
            fragment.requestPermissions(accountPermissions, 5);
        }
    }

    /**
     * Any code other than 5 is ignored.
     */
    static void onRequestPermissionsResult(LikingMusicFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.importYoutubePlaylist();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, accountPermissions)) {
                        fragment.requestAccountPermissionSkip();
                    } else {
                        fragment.hideLoading2();
                    }
                }
                break;
        }
    }

}
