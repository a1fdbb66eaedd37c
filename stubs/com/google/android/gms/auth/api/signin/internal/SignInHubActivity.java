// Stand-in for Google Sign-In's account picker (com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
// a sign-in service, not rebuilt): lists the device's Google accounts; the one tapped is signed in with an
// unsigned ID token that names it and the app's server client id. Back leaves without an account.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        final Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            TextView none = new TextView(this);
            none.setText("No Google account on this device");
            setContentView(none);
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> signIn(accounts[position].name));
        setContentView(list);
    }

    private void signIn(String email) {
        // Unlike Google Sign-In, the id here comes from a hash of the address, and the ID token
        // has "alg" "none" and an empty signature, while Google signs the ID tokens it issues.
        String id = String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        String claims = "{\"aud\":\"" + getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) + "\",\"sub\":\"" + id
                + "\",\"email\":\"" + email + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".";
        Intent account = new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_ID_TOKEN, idToken);
        GoogleSignIn.remember(this, account);
        setResult(RESULT_OK, account);
        finish();
    }
}
