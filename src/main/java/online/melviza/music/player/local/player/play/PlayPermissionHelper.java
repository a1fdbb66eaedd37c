/*
 * Gates two storage-backed actions on runtime permissions: playing an intent's URI needs read
 * access, and a write-dependent action on PlayActivity needs write access. Each entry point acts
 * at once when the permission is already held; otherwise it asks the system with a request code
 * (13 for read, 12 for write) that onRequestPermissionsResult later matches. The play request's
 * intent is parked in one static callback until the read result arrives, so the activity must
 * forward its permission results here for the deferred play to run.
 */
package online.melviza.music.player.local.player.play;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PlayPermissionHelper {

    /**
     * Holds at most one deferred play; a second play request made before the result arrives
     * overwrites the first. Cleared after every read result, granted or not.
     */
    private static GrantableRequest pendingPermissionCallback;

    private static final String[] WRITE_STORAGE_PERMISSIONS = new String[]
            {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] READ_STORAGE_PERMISSIONS = new String[]
            {Manifest.permission.READ_EXTERNAL_STORAGE};

    static void playWithStoragePermission(PlayActivity activity, Intent intent) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, READ_STORAGE_PERMISSIONS)) {
            activity.playFromUri(intent);
        } else {
            // Only read requests are parked this way; the write path just calls back on the
            // activity once granted.
            pendingPermissionCallback = new PendingPlayCallback(activity, intent);
            ActivityCompat.requestPermissions(
                    activity, READ_STORAGE_PERMISSIONS, 13);
        }
    }

    static void requestWriteStoragePermission(PlayActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.onWriteStorageGranted();
        } else {
            ActivityCompat.requestPermissions(
                    activity, WRITE_STORAGE_PERMISSIONS, 12);
        }
    }

    static void onRequestPermissionsResult(PlayActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onWriteStorageGranted();
                } else {
                    // When the user denied but the system still allows a rationale, the activity
                    // explains the need; otherwise the denial is treated as permanent.
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, WRITE_STORAGE_PERMISSIONS)) {
                        activity.showWriteStorageRationale();
                    } else {
                        activity.onWriteStorageNeverAskAgain();
                    }
                }
                break;
            case 13:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Null when no play was parked before this result, in which case a grant plays
                    // nothing.
                    if (pendingPermissionCallback != null) {
                        pendingPermissionCallback.grant();
                    }
                } else {
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity, READ_STORAGE_PERMISSIONS)) {
                        activity.showReadStorageRationale();
                    } else {
                        activity.onReadStorageNeverAskAgain();
                    }
                }
                // Reset even on denial, so a stale intent is never played by a later grant.
                pendingPermissionCallback = null;
                break;
        }
    }

    private static final class PendingPlayCallback implements GrantableRequest {

        private final Intent intent;

        /**
         * Weak so the parked request does not keep a finished activity alive; grant() drops the
         * play if the activity was collected.
         */
        private final WeakReference<PlayActivity> activityRef;

        private PendingPlayCallback(PlayActivity playActivity, Intent intent) {
            activityRef = new WeakReference<>(playActivity);
            this.intent = intent;
        }

        @Override
        public void grant() {
            PlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.playFromUri(intent);
        }

    }

}
