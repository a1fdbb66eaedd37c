package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;

import d.a.b_2;

/**
 * Request code 0 links the request to its result. playFirst runs at once, or after a grant.
 */
final class ReadStoragePermission {

    private static final String [] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    static void requestReadPermission(BaseDetailActivity target) {
        if (b_2.a((Context) target.getActivity(), permissions)) {
            target.playFirst();
        } else {
            target.requestPermissions(permissions, 0);
        }
    }

    static void onRequestPermissionsResult(BaseDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (b_2.a(grantResults)) {
                    target.playFirst();
                }  else {
                    // After a denial, a failed check on the target takes the skip-dialog path;
                    // otherwise requestStoragePermission is called again.
                    if (!b_2.a(target, permissions)) {
                        target.requestStoragePermissionSkipDialog();
                        return;
                    }
                    target.requestStoragePermission();
                }
                break;
        }
    }
}
