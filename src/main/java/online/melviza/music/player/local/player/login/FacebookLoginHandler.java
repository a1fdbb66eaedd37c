package online.melviza.music.player.local.player.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.p;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.base.log.Logger;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.json.JSONObject;

/**
 * Facebook sign-in. It stores the profile with login type 2, the value LoginManager.init maps back
 * to this handler.
 */
public class FacebookLoginHandler implements LoginHandler {
    private Context context;
    private com.facebook.d_2 callbackManager;

    public FacebookLoginHandler(Context context) {
        this.context = context;
        com.facebook.k.a(this.context);
        com.facebook.appevents.g.a(this.context);
    }

    @Override
    public boolean isLoggedIn() {
        return AccessToken.a() != null;
    }

    @Override
    public void login(Activity activity) {
        callbackManager = com.facebook.d_2.a_2.a();
        // A fresh callbackManager is made for each login, and onActivityResult forwards results to
        // it.
        com.facebook.login.e_2.a().a(callbackManager, new com.facebook.f_2<com.facebook.login.f_2>() {
            @Override
            public void a(com.facebook.login.f_2 result) {
                requestUserInfo();
                Logger.info("Login", "Login Success with Facebook !");
            }

            @Override
            public void a() {
                // Each outcome posts a different RepeatMode: MODE_ALL for cancel here, MODE_OFF
                // for server success and MODE_ONE for errors.
                EventBusManager.getInstance().post(new RepeatMode(RepeatMode.MODE_ALL));
                Logger.info("Login", "Login Cancel with Facebook!");
            }

            @Override
            public void a(com.facebook.h exception) {
                LoginManager.getInstance().onLoginError(context);
                Logger.info("Login", "Login Error with Facebook!");
            }
        });
    }

    @Override
    public void logout() {
        com.facebook.login.e_2.a().b();
        LoginManager.getInstance().clearSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before login has run on this instance are dropped.
        if (callbackManager == null) return;
        callbackManager.a(requestCode, resultCode, data);
    }

    private void requestUserInfo() {
        GraphRequest request = GraphRequest.a(AccessToken.a(), new GraphRequest.c_2() {
            @Override
            public void a(JSONObject object, p response) {
                try {
                    LoginUser user = LoginManager.getInstance().getUser();
                    if (user == null) {
                        // An existing user is reused, so fields not set below keep their stored
                        // values.
                        user = new LoginUser(2);
                    } else {
                        user.setLoginType(2);
                    }

                    // getString throws if a field is absent, and that ends in onLoginError through
                    // the catch below.
                    String id = object.getString("id");
                    // The names are joined with no separator, so "first" and "last" give
                    // "firstlast".
                    user.setDisplayName(object.getString("first_name") + object.getString("last_name"));
                    user.setAvatarUrl("https://graph.facebook.com/" + id + "/picture?type=large");

                    AccessToken token = AccessToken.a();
                    if (token != null) {
                        user.setToken(token.d());
                        user.setThirdId(token.k());
                    }

                    // The profile is saved before loginWithServer, which reads it back from
                    // AppPrefs.
                    AppPrefs.setUserProfile(user);
                    LoginManager.getInstance().loginWithServer(context);
                } catch (Exception e) {
                    Logger.info("Login", e.toString());
                    LoginManager.getInstance().onLoginError(context);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.a(parameters);
        request.j();
    }
}
