/*
 * Sign-in through the Facebook SDK behind the LoginHandler contract. login registers a callback on
 * a fresh CallbackManager, and results arrive only once the host activity forwards
 * onActivityResult. On success a Graph "me" request fills the shared LoginUser with type 2, saves
 * it and asks LoginManager to authenticate with the app server. Cancel, SDK errors and
 * profile-parsing failures are reported through LoginManager or the event bus.
 */
package online.melviza.music.player.local.player.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.json.JSONObject;

public class FacebookLoginHandler implements LoginHandler {
    private Context context;
    private com.facebook.CallbackManager callbackManager;

    /**
     * The SDK is initialized and app activation is logged as soon as the handler is created,
     * before any login.
     */
    public FacebookLoginHandler(Context context) {
        this.context = context;
        com.facebook.FacebookSdk.sdkInitialize(this.context);
        com.facebook.appevents.AppEventsLogger.activateApp(this.context);
    }

    @Override
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void login(Activity activity) {
        // A new CallbackManager replaces any earlier one on each login call, so only the latest
        // registration receives results.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                requestUserInfo();
                Logger.info("Login", "Login Success with Facebook !");
            }

            @Override
            public void onCancel() {
                // A cancel does not call onLoginError, so account cookies are left as they were.
                EventBusManager.getInstance().post(new RepeatMode(RepeatMode.MODE_ALL));
                Logger.info("Login", "Login Cancel with Facebook!");
            }

            @Override
            public void onError(com.facebook.FacebookException exception) {
                LoginManager.getInstance().onLoginError(context);
                Logger.info("Login", "Login Error with Facebook!");
            }
        });
    }

    @Override
    public void logout() {
        com.facebook.login.LoginManager.getInstance().logOut();
        LoginManager.getInstance().clearSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before login has created a CallbackManager are dropped.
        if (callbackManager == null) return;
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUserInfo() {
        // Runs asynchronously on the current access token; the callback does the profile work.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    LoginUser user = LoginManager.getInstance().getUser();
                    if (user == null) {
                        // The existing user object is reused when present, so fields not set below
                        // keep their earlier values.
                        user = new LoginUser(2);
                    } else {
                        user.setLoginType(2);
                    }

                    String id = object.getString("id");
                    // The names are joined with no separator. A missing field makes getString
                    // throw, which the catch turns into a login error.
                    user.setDisplayName(object.getString("first_name") + object.getString("last_name"));
                    user.setAvatarUrl("https://graph.facebook.com/" + id + "/picture?type=large");

                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (token != null) {
                        user.setToken(token.getToken());
                        // Token and third-party id are filled only when a current access token
                        // still exists.
                        user.setThirdId(token.getUserId());
                    }

                    AppPrefs.setUserProfile(user);
                    LoginManager.getInstance().loginWithServer(context);
                } catch (Exception e) {
                    Logger.info("Login", e.toString());
                    LoginManager.getInstance().onLoginError(context);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks Graph for these profile fields; only id, first_name and last_name are read back.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
