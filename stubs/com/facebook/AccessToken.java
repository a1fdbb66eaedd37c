// Stand-in for the Facebook SDK's com.facebook.AccessToken (a sign-in service, not rebuilt): the token the
// stand-in sign-in screen gave and the user it names; the current one is kept in the app's preferences.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences store = store(context);
        String token = store.getString("token", null);
        return token == null ? null : new AccessToken(token, store.getString("user_id", null));
    }

    /** Keeps the token as the current one; null logs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = store(context).edit().clear();
        if (accessToken != null) {
            editor.putString("token", accessToken.token).putString("user_id", accessToken.userId);
        }
        editor.apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("facebook_login", Context.MODE_PRIVATE);
    }
}
