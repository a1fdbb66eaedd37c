// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (a sign-in service, not rebuilt): it only keeps
// the application context, where the stand-in login keeps the signed-in user.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
