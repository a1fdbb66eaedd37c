/*
 * Checks for external storage write access under two request codes, 16 and 17, each with its own
 * follow-up on the target: setupAppBar for 16 and setupRecyclerView for 17. If access is already
 * held, the follow-up runs at once; otherwise the system request is made and
 * onRequestPermissionsResult finishes the job. The two permission arrays hold the same single
 * permission, so the request code alone picks which follow-up runs.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class WriteStoragePermission {

    private static final String [] writePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static final String [] downloadPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };


    static void requestWritePermission(PlayListDetailActivity target) {
            if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), writePermissions)) {
                target.setupAppBar();
            } else {
                // The result comes back to onRequestPermissionsResult under code 16, which then
                // calls setupAppBar if access was granted.
                target.requestPermissions(writePermissions, 16);
            }
    }

    static void requestDownloadPermission(PlayListDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), downloadPermissions)) {
            target.setupRecyclerView();
        } else {
            // The result comes back under code 17, which then leads to setupRecyclerView if access
            // was granted.
            target.requestPermissions(downloadPermissions, 17);
        }
    }

    static void onRequestPermissionsResult(PlayListDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupAppBar();
                }  else {
                    // A denial with no rationale to show goes to
                    // requestStoragePermissionSkipDialog; a denial that allows a rationale goes to
                    // requestStoragePermission. Code 17 handles a denial the same way.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, writePermissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
            case 17:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupRecyclerView();
                }  else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, downloadPermissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }
}
