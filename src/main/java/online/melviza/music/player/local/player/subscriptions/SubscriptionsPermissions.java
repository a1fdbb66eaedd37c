/*
 * Runs the fragment's two runtime permission flows: GET_ACCOUNTS before importing subscriptions
 * and WRITE_EXTERNAL_STORAGE before starting a liked video's download. Each request method
 * continues at once when the permission is already held. Otherwise it asks the system under its
 * own request code, 21 for accounts and 22 for storage. The fragment forwards the system's answer
 * to handlePermissionResult, so those codes must stay in step between the two places.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class SubscriptionsPermissions {
    private static final String[] ACCOUNT_PERMISSIONS = new String[] {
            Manifest.permission.GET_ACCOUNTS
    };

    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestAccountPermission(SubscriptionsFragment fragment) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), ACCOUNT_PERMISSIONS)) {
            fragment.importSubscriptions();
        } else {
            // The answer arrives in SubscriptionsFragment.onRequestPermissionsResult, which passes
            // code 21 back to handlePermissionResult.
            fragment.requestPermissions(ACCOUNT_PERMISSIONS, 21);
        }
    }

    static void requestStoragePermission(SubscriptionsFragment fragment) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.downloadChannelVideo();
        } else {
            // Code 22 is the one handlePermissionResult matches for the storage case.
            fragment.requestPermissions(STORAGE_PERMISSIONS, 22);
        }
    }

    /**
     * A grant continues the action that was asked for. On a denial, the shouldShowRequestPermissionRationale(fragment, …) result
     * chooses between the settings dialog and the retry dialog, and other codes are ignored.
     */
    static void handlePermissionResult(SubscriptionsFragment fragment, int requestCode, int[] grantResult) {
        switch (requestCode) {
            case 21:
                if (PermissionUtils.verifyPermissions(grantResult)) {
                    fragment.importSubscriptions();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, ACCOUNT_PERMISSIONS)) {
                        fragment.showAccountPermissionDenied();
                    } else {
                        fragment.showAccountPermissionRationale();
                    }
                }
                break;
            case 22:
                if (PermissionUtils.verifyPermissions(grantResult)) {
                    fragment.downloadChannelVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
                        fragment.showStoragePermissionDenied();
                    } else {
                        fragment.showStoragePermissionRationale();
                    }
                }
                break;
            default:
                break;
        }
    }
}
