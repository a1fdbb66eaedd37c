/*
 * Gates the YouTube import of PlayListFragment on the GET_ACCOUNTS permission. The request method
 * shows the import at once if the permission is held, and otherwise requests it with code 18. The
 * fragment must pass its result to the handler, which shows the import on grant.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.support.annotation.NonNull;

import permission.helper.PermissionHelper;

final class PlayListAccountsPermissions {
    private static final String[] accountsPermission = new String[]{
            Manifest.permission.GET_ACCOUNTS
    };

    static void requestAccountsPermission(PlayListFragment fragment) {
        if (PermissionHelper.hasPermissions(fragment.getActivity(), accountsPermission)) {
            fragment.showYoutubeImport();
        } else {
            fragment.requestPermissions(accountsPermission, 18);
        }
    }

    static void handleAccountsPermissionResult(PlayListFragment fragment, int requestCode,
                                               @NonNull int[] grantResults) {
        if (requestCode == 18) {
            if (PermissionHelper.verifyPermissions(grantResults)) {
                fragment.showYoutubeImport();
            } else {
                // On denial, the account rationale dialog appears when the helper reports no
                // rationale is due; otherwise the fragment's own request path runs again. Other
                // request codes are ignored.
                if (!PermissionHelper.shouldShowRationale(fragment, accountsPermission)) {
                    fragment.showAccountPermissionRationale();
                } else {
                    fragment.requestAccountsPermission();
                }
            }
        }
    }

}
