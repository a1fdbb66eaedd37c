// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (a sign-in service,
// not rebuilt): the account picked on the stand-in sign-in screen is kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the user left the sign-in without an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        String email = store.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(store.getString("id", null), email, store.getString("id_token", null));
    }

    /** The account that the sign-in screen returned, or a cancelled sign-in when it returned none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID), email,
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** Keeps the account that was picked, as the last signed-in account. */
    public static void remember(Context context, Intent account) {
        store(context).edit().putString("id", account.getStringExtra(SignInHubActivity.EXTRA_ID))
                .putString("email", account.getStringExtra(SignInHubActivity.EXTRA_EMAIL))
                .putString("id_token", account.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)).apply();
    }
}
