/*
 * Tells observers when system dialogs are dismissed for the home key or the recent-apps key. It is
 * a process-wide singleton that registers one broadcast receiver on the application context when
 * the first observer is added and unregisters it when the last one is removed, so the receiver is
 * live only while someone listens. Each broadcast updates the static isHome flag and passes it to
 * observers as a Boolean.
 */
package online.melviza.music.player.local.player.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

public class HomeKeyObserver extends Observable {
    private static HomeKeyObserver sInstance;
    private static final Object sLock = new Object();
    private Context appContext;

    /**
     * Starts true and changes only in the receiver; a reason other than homekey or recentapps, or
     * no reason, keeps the last value.
     */
    public static boolean isHome = true;

    private HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();

    public static HomeKeyObserver getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new HomeKeyObserver(context);
            }
            return sInstance;
        }
    }

    private HomeKeyObserver(Context context) {
        // Keeping the application context rather than the caller's means the singleton does not
        // keep an activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if (this.countObservers() > 0 && !homeKeyReceiver.isRegistered()) {
            homeKeyReceiver.register(appContext);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (this.countObservers() == 0 && homeKeyReceiver.isRegistered()) {
            homeKeyReceiver.unregister(appContext);
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        private boolean registered = false;

        public boolean isRegistered() {
            return registered;
        }

        public void unregister(Context context) {
            if (context != null) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        public void register(Context context) {
            if (context != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                intentFilter.setPriority(1000);
                context.registerReceiver(this, intentFilter);
                registered = true;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // java.util.Observable ignores notifyObservers unless setChanged was called first.
            setChanged();

            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    isHome  = true;
                } else if (reason.equals("recentapps")) {
                    isHome = false;
                }
            }
            notifyObservers(isHome);

        }
    }

}
