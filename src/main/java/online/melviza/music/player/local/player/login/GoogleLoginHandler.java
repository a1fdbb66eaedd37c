/*
 * Sign-in through Google Sign-In behind the LoginHandler contract. The constructor builds a client
 * that requests an ID token for the server client id, along with the account id and profile. login
 * starts the sign-in activity, and the host must pass the result back to onActivityResult. A
 * successful account fills the shared LoginUser with type 1, which then goes through
 * LoginManager's server login.
 */
package online.melviza.music.player.local.player.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.util.AppPrefs;

public class GoogleLoginHandler implements LoginHandler {
    private GoogleSignInClient googleSignInClient;
    private Context context;

    public GoogleLoginHandler(Context context) {
        this.context = context;
        // Configure sign-in to request the ID token, the user's ID and basic profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.context.getString(R.string.server_client_id))
                .requestId()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this.context, gso);
    }

    @Override
    public boolean isLoggedIn() {
        // Reports only whether Google has a last signed-in account; server authentication is
        // checked by LoginManager.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    @Override
    public void login(Activity activity) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back to the activity with this request code, but onActivityResult below
        // does not check it.
        activity.startActivityForResult(signInIntent, 9002);
    }

    @Override
    public void logout() {
        // clearSession runs once sign-out completes, whether it succeeded or failed.
        googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LoginManager.getInstance().clearSession();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which is handled as a login
            // error below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // Signed in successfully, store the profile and log in with the server.
                LoginUser user = LoginManager.getInstance().getUser();
                if (user == null) {
                    // An existing user object is reused, so fields not set here, such as the
                    // avatar when no photo exists, keep earlier values.
                    user = new LoginUser(1);
                } else {
                    user.setLoginType(1);
                }

                user.setDisplayName(account.getDisplayName());
                user.setThirdId(account.getId());
                // The ID token, requested in the constructor, is what loginWithServer sends to the
                // server.
                user.setToken(account.getIdToken());
                Uri photoUrl = account.getPhotoUrl();
                if (photoUrl != null) {
                    user.setAvatarUrl(photoUrl.toString());
                }

                AppPrefs.setUserProfile(user);
                LoginManager.getInstance().loginWithServer(context);
            }
        } catch (ApiException e) {
            Logger.info("Login", e.toString());
            LoginManager.getInstance().onLoginError(context);
        }
    }

}
