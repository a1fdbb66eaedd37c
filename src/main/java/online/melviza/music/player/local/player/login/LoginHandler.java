/*
 * Common contract for sign-in providers and for the LoginManager that delegates to them.
 */
package online.melviza.music.player.local.player.login;

import android.app.Activity;
import android.content.Intent;

public interface LoginHandler {
    boolean isLoggedIn();

    void login(Activity activity);

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
