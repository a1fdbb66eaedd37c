// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount (a sign-in
// service, not rebuilt): a Google account of the device, as the stand-in sign-in screen picked it.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /** The account has no profile name here: the part of the address before the '@'. */
    public String getDisplayName() {
        return email.substring(0, Math.max(0, email.indexOf('@')));
    }

    public String getIdToken() {
        return idToken;
    }

    /** Device accounts carry no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
