/*
 * Runs as a play service that shows the lock screen when the screen turns on and tracks whether
 * the user has unlocked since then. onCreate registers this service with the screen on/off and
 * unlock notifier singletons, puts a content observer on external audio media and registers a
 * receiver for a custom language broadcast; onDestroy undoes each registration. update() acts on
 * the notifier type: screen-on may launch the lock activity, tells the listener and clears the
 * static unlocked flag, and screen-off tells the listener. An unlock event after a screen-on sets
 * the flag and asks AdsManager for unlock ads, so ads are requested at most once per screen-on.
 * Subclasses hook into onScreenStateChanged and may override shouldShowLock.
 */
package online.melviza.music.player.local.player.locker.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.Observable;
import java.util.Observer;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.locker.ScreenLockViewActivity;
import online.melviza.music.player.local.player.locker.receiver.LanguageChangeReceiver;
import online.melviza.music.player.local.player.locker.receiver.ScreenOnOffNotifier;
import online.melviza.music.player.local.player.receiver.MediaStoreObserver;
import online.melviza.music.player.local.player.receiver.UnlockEventNotifier;
import online.melviza.music.player.local.player.service.AbstractPlayService;
import online.melviza.music.player.local.player.util.DeviceUtils;

/**
 * Service observing screen on/off and unlock events.
 */
public abstract class ScreenLockService extends AbstractPlayService implements Observer {
    private final String tag = ScreenLockService.class.getSimpleName();
    /**
     * Receives shown/hidden calls from update(); may stay null, and every call site checks for
     * that.
     */
    private LockStateListener lockListener;
    /**
     * Static, so it is shared across instances: each screen-on clears it and the first later
     * unlock event sets it, which gates the unlock ads.
     */
    public static boolean unlocked = true;
    /**
     * Set here only when this service launches the lock activity; only the setter clears it. Its
     * value goes to showUnlockAds.
     */
    private boolean lockActivityLaunched = false;
    private LanguageChangeReceiver languageReceiver;
    private MediaStoreObserver mediaObserver;

    public void setLockListener(LockStateListener listener) {
        lockListener = listener;
    }

    public void setLockActivityLaunched(boolean is) {
        this.lockActivityLaunched = is;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ScreenOnOffNotifier.getInstance(this).addObserver(this);
        //Observe unlocked event.
        UnlockEventNotifier.getInstance(this).addObserver(this);
        // A service's onCreate runs on the main thread, so the Handler, and with it the observer's
        // callbacks, use the main looper.
        mediaObserver = new MediaStoreObserver(new Handler());
        // Passing true also reports changes to descendant URIs, such as a single track under the
        // external audio collection.
        getContentResolver().registerContentObserver
                (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        languageReceiver = new LanguageChangeReceiver();
        IntentFilter languageFilter = new IntentFilter();

        // Only broadcasts with this custom action reach the language receiver.
        languageFilter.addAction("com.auto.security.changeLanguage");
        registerReceiver(languageReceiver, languageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenOnOffNotifier.getInstance(this).deleteObserver(this);
        UnlockEventNotifier.getInstance(this).deleteObserver(this);
        getContentResolver().unregisterContentObserver(mediaObserver);

        // Only unregisters when onCreate got far enough to create the receiver.
        if (null != languageReceiver) {
            unregisterReceiver(languageReceiver);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ScreenOnOffNotifier) {
            // Payloads that are not Boolean are ignored.
            if (data instanceof Boolean) {
                boolean on = (Boolean) data;
                if (on) {

                    // The subclass hook runs before the lock activity launch and before the
                    // listener call.
                    onScreenStateChanged(true);

                    // With the lock disabled or the phone busy, no activity starts, but the
                    // listener is still told and unlocked is still cleared.
                    if (shouldShowLock()) {
                        lockActivityLaunched = true;
                        ScreenLockViewActivity.launch(this, false);
                    }
                    if (null != lockListener) {
                        lockListener.onLockShown();
                    }
                    // Cleared on every screen-on, whether or not the lock was shown, so the next
                    // unlock event can trigger ads.
                    unlocked = false;
                } else {
                    onScreenStateChanged(false);
                    if (null != lockListener) {
                        lockListener.onLockHidden();
                    }
                }
            }

        } else if (observable instanceof UnlockEventNotifier) {
            if (data instanceof Boolean) {
                boolean we = (Boolean) data;
                if (we) {
                    // Example: screen on sets unlocked to false; the first unlock event with true
                    // sets it to true and shows ads; a second unlock event before the next
                    // screen-on finds it true and does nothing.
                    if (!unlocked) {
                        unlocked = true;
                        AdsManager.getInstance().showUnlockAds(lockActivityLaunched);
                        Logger.debug("auto_ads", "unlock: " + unlocked);

                    }

                }

            }

        }
    }

    /**
     * Both the stored safe-lock setting and an idle phone state are required.
     */
    protected boolean shouldShowLock() {
        return DataManager.isSafeLockEnabled()
                && DeviceUtils.isPhoneIdle(this);
    }

    /**
     * Empty by default; it receives true on screen-on and false on screen-off.
     */
    protected void onScreenStateChanged(boolean isScreenOn) {
    }

    public interface LockStateListener {
        void onLockShown();

        void onLockHidden();
    }
}
