/*
 * Checks and requests RECORD_AUDIO for the equalizer screen and turns the outcome into one of
 * three callbacks on EqualizerActivity. requestRecordAudio either reports success at once or asks
 * the system with request code 1, and handlePermissionResult acts only when it receives that same
 * code.
 */
package online.melviza.music.player.local.player.equalizer;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class EqualizerPermissions {

    private static final String[] RECORD_PERMISSIONS = {android.Manifest.permission.RECORD_AUDIO};

    static void requestRecordAudio(EqualizerActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity.getActivity(),
            RECORD_PERMISSIONS)) {
            activity.onPermissionGranted();
        } else {
            activity.requestPermissions(RECORD_PERMISSIONS, 1);
        }
    }

    static void handlePermissionResult(EqualizerActivity activity, int requestCode, int[] grantResults) {
        // Code 1 matches the request made in requestRecordAudio, so results for other requests are
        // left alone.
        if (requestCode != 1) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.onPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, RECORD_PERMISSIONS)) {
            activity.showEqualizerDisableDialog();
        } else {
            activity.showPermissionRetryDialog();
        }
    }
}
