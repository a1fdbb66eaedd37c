// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (a sign-in service, not rebuilt): login opens
// the stand-in sign-in screen (com.facebook.FacebookActivity); its result keeps the token it gave as the
// current one and ends in the registered callback: signed in, cancelled (Cancel or back) or an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> {
                    String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (resultCode == Activity.RESULT_OK && token != null) {
                        AccessToken.setCurrentAccessToken(new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID)));
                        callback.onSuccess(new LoginResult());
                    } else {
                        callback.onError(new FacebookException("the sign-in screen returned no token"));
                    }
                    return true;
                });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
