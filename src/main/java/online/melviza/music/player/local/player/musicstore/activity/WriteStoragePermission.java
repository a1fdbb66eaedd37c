package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;

import d.a.b_2;

/**
 * Code 16 leads to setupAppBar and code 17 to setupRecyclerView. Both request
 * WRITE_EXTERNAL_STORAGE, and the codes must match those in onRequestPermissionsResult.
 */
final class WriteStoragePermission {

    private static final String [] writePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static final String [] downloadPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };


    static void requestWritePermission(PlayListDetailActivity target) {
            if (b_2.a((Context) target.getActivity(), writePermissions)) {
                target.setupAppBar();
            } else {
                target.requestPermissions(writePermissions, 16);
            }
    }

    static void requestDownloadPermission(PlayListDetailActivity target) {
        if (b_2.a((Context) target.getActivity(), downloadPermissions)) {
            target.setupRecyclerView();
        } else {
            target.requestPermissions(downloadPermissions, 17);
        }
    }

    static void onRequestPermissionsResult(PlayListDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (b_2.a(grantResults)) {
                    target.setupAppBar();
                }  else {
                    // Denials are handled the same way for both codes: the skip-dialog path when
                    // the check fails, otherwise another permission request.
                    if (!b_2.a(target, writePermissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
            case 17:
                if (b_2.a(grantResults)) {
                    target.setupRecyclerView();
                }  else {
                    if (!b_2.a(target, downloadPermissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
            // Other request codes are ignored, so the host can route every result here.
            default:
                break;
        }
    }
}
