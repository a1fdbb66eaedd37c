/*
 * Gates two storage-dependent actions on a PlayListActivity behind the WRITE_EXTERNAL_STORAGE
 * runtime permission. Each request method runs its action at once if the permission is already
 * held, and otherwise asks for it under its own request code. The result must then be passed to
 * handlePermissionResult, which runs the matching action or tells the activity the permission was
 * refused.
 */
package online.melviza.music.player.local.player.search;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class PlayListPermissions {

    private static final String[] libraryPermissions =
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    private static final String[] exportPermissions =
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Request code 15 must match the case 15 branch of handlePermissionResult, which runs
     * downloadCurrentMusic once the permission is granted.
     */
    static void requestExportPermission(PlayListActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity.getActivity(), exportPermissions)) {
            activity.downloadCurrentMusic();
        } else {
            activity.requestPermissions(
                    exportPermissions, 15);
        }
    }

    static void requestLibraryPermission(PlayListActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity.getActivity(), libraryPermissions)) {
            activity.likeAll();
        } else {
            activity.requestPermissions(
                    libraryPermissions, 14);
        }
    }


    /**
     * Unknown request codes fall through the switch and are ignored. If the permission is refused
     * and no rationale should be shown, the denied message appears; otherwise the activity asks
     * again through requestStoragePermission.
     */
    static void handlePermissionResult(PlayListActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.likeAll();
                } else if (!PermissionUtils.
                        shouldShowRequestPermissionRationale(activity, libraryPermissions)) {
                    activity.showStoragePermissionDenied();
                } else {
                    activity.requestStoragePermission();
                }
                break;
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.downloadCurrentMusic();
                } else if (!PermissionUtils.
                        shouldShowRequestPermissionRationale(activity, exportPermissions)) {
                    activity.showStoragePermissionDenied();
                } else {
                    activity.requestStoragePermission();
                }
                break;
        }
    }

}
