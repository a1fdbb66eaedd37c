/*
 * Process-wide login state: a lazily created singleton that holds the current LoginUser and
 * delegates provider calls to a Facebook or Google handler. init must run first, or setHandler
 * must be called; until then login, logout and onActivityResult do nothing. Provider handlers call
 * back into loginWithServer, onLoginError and clearSession, which talk to the app server through
 * ApiClient, update AppPrefs and post bus events. Play-list syncing is triggered at init, after a
 * successful server login and on logout.
 */
package online.melviza.music.player.local.player.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.remote.response.BaseResponse;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.data.UserIdRef;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.util.AppPrefs;

public class LoginManager implements LoginHandler {
    private static LoginManager instance;
    private LoginUser currentUser;
    private LoginHandler handler;

    private LoginManager() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls produce one
     * instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        currentUser = AppPrefs.getUserProfile();
        if (currentUser != null) {
            // Login type 2 selects Facebook; any other saved type selects Google. With no saved
            // profile the handler stays null.
            if (currentUser.getLoginType() == 2) {
                this.handler = new FacebookLoginHandler(context);
            } else {
                this.handler = new GoogleLoginHandler(context);
            }
        }

        // Cloud sync is started whether or not a user profile was found.
        PlayListSyncManager.getInstance().syncFromCloud();
    }

    @Override
    public boolean isLoggedIn() {
        // Being signed in with the provider is not enough; server account cookies must also be
        // present.
        return isHandlerLoggedIn() && !TextUtils.isEmpty(AppPrefs.getAccountCookies());
    }

    public boolean isHandlerLoggedIn() {
        return handler != null && handler.isLoggedIn();
    }

    @Override
    public void login(Activity activity) {
        if (handler != null) {
            handler.login(activity);
        }
    }

    @Override
    public void logout() {
        if (handler != null) {
            handler.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setHandler(LoginHandler handler) {
        this.handler = handler;
    }

    public void loginWithServer(final Context context) {
        // Re-reads the profile that the provider handler has just saved; without one no request is
        // made.
        currentUser = AppPrefs.getUserProfile();
        if (currentUser == null) return;
        ApiClient.getApi().auth(currentUser.getThirdId(), currentUser.getToken(), currentUser.getLoginType(), "online.offline.music.player.free.music").map(new rx.functions.Func1<BaseResponse<UserIdRef>, Boolean>() {
            @Override
            public Boolean call(BaseResponse<UserIdRef> pBaseResponse) {
                // Only code 200 counts as success. The user id is stored only when the response
                // carries data, but a 200 without data still counts as success.
                if (pBaseResponse != null && pBaseResponse.getCode() == 200) {
                    UserIdRef idRef = pBaseResponse.getData();
                    if (idRef != null) {
                        currentUser.setUserId((long) idRef.getUserId());
                        AppPrefs.setUserProfile(currentUser);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean pBoolean) {
                super.onNext(pBoolean);
                if (pBoolean != null && pBoolean) {
                    EventBusManager.getInstance().post(new MessageEvent<>());
                    EventBusManager.getInstance().post(new RepeatMode(RepeatMode.MODE_OFF));
                    Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
                    // Play lists are fully resynced only after the server accepts the login.
                    PlayListSyncManager.getInstance().resyncAll();
                } else {
                    onLoginError(context);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network errors take the same path as a rejected login.
                LoginManager.this.onLoginError(context);
            }
        });
    }

    public void onLoginError(Context context) {
        // Clearing cookies makes isLoggedIn false even if the provider session is still valid.
        AppPrefs.setAccountCookies("");
        EventBusManager.getInstance().post(new RepeatMode(RepeatMode.MODE_ONE));
        Toast.makeText(context, R.string.login_error, Toast.LENGTH_SHORT).show();
    }

    public void clearSession() {
        // The server logout is fired and local cleanup waits for it to finish.
        rx.Observable<BaseResponse<Object>> observable = ApiClient.getApi().logout().subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new MessageEvent<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors route to onCompleted, so local state is reset whether or not the server
                // call succeeded.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                AppPrefs.setAccountCookies("");
                // The backup is restored after cookies are cleared; the user profile is then
                // reset, saved counters are zeroed and any pending delete task is dropped.
                PlayListSyncManager.getInstance().restoreFromBackup();
                if (currentUser != null) {
                    currentUser.reset();
                    AppPrefs.setUserProfile(currentUser);
                }

                AppPrefs.putInt("ACCOUNT_LOGIN_PLAY_LIST_COUNT", 0);
                AppPrefs.putInt("CUSTOM_SONGS_ENTER_COUNT", 0);
                AppPrefs.setPendingDeleteTask(null);
                EventBusManager.getInstance().post(new RepeatMode(RepeatMode.MODE_SHUFFLE));
            }
        });
    }

    public LoginUser getUser() {
        return currentUser;
    }
}
