/*
 * Wraps the Google Play services and Google account authorisation steps for a support Fragment or
 * an Activity: checking that Play services are available, starting the account chooser, starting
 * the recovery intent carried by an auth exception, and showing Google's error dialog. Results
 * come back to the fragment's onActivityResult with request code 1000 for the chooser and 1001 for
 * recovery, and the error dialog uses 1002.
 */
package online.melviza.music.player.local.player.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

public class GooglePlayHelper {

    public static void launchFirstIntent(@Nullable Fragment fragment, @NonNull GoogleAccountCredential action) {
        // A null or detached fragment cannot start an activity for a result, so the call is
        // dropped.
        if (fragment == null || fragment.isDetached()) {
            return;
        }
        fragment.startActivityForResult(action.newChooseAccountIntent(), 1000);
    }

    public static void launchSecondIntent(Fragment fragment,
                                          @NonNull UserRecoverableAuthIOException result) {
        fragment.startActivityForResult(result.getIntent(), 1001);
    }

    public static boolean isGooglePlayAvailable(@NonNull Fragment fragment) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(fragment.getContext());
        // Any status other than SUCCESS, even one the user could resolve, counts as unavailable.
        return result == ConnectionResult.SUCCESS ? true : false;
    }

    public static void showGooglePlayError(@Nullable Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode =
                googleApiAvailability.isGooglePlayServicesAvailable(activity.getApplicationContext());
        // Only errors the user can fix, such as an update or enabling Play services, get a dialog;
        // other codes show nothing.
        if (googleApiAvailability.isUserResolvableError(resultCode)) {
            showErrorDialog(activity, resultCode);
        }
    }

    private static void showErrorDialog(@NonNull Activity activity, int resultCode) {
        // Checks again that the activity is alive, since the dialog needs a live window to attach
        // to.
        if (!DialogHelper.isActivityAlive((Context) activity)) {
            return;
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = googleApiAvailability.getErrorDialog(activity, resultCode, 1002);
        dialog.show();
    }

}
