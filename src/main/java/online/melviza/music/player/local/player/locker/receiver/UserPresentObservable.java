package online.melviza.music.player.local.player.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Observable;
import java.util.Observer;

import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * Tells its observers that the battery changed. The level, in percent, is stored under
 * "battery_level" before they are told, so they read it from there. The receiver stays
 * registered, on the application context, only while an observer is attached; the intent is
 * passed as the update argument.
 */
public class UserPresentObservable extends Observable {

    private static UserPresentObservable instance;
    private final Context appContext;
    private boolean registered;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                AppPrefs.putInt3("battery_level", level * 100 / scale);
            }
            setChanged();
            notifyObservers(intent);
        }
    };

    public static UserPresentObservable getInstance(Context context) {
        synchronized (UserPresentObservable.class) {
            if (instance == null) {
                instance = new UserPresentObservable(context);
            }
            return instance;
        }
    }

    private UserPresentObservable(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The battery broadcast is sticky, so the first observer is told the current level at once.
     */
    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (countObservers() > 0 && !registered) {
            appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && registered) {
            appContext.unregisterReceiver(batteryReceiver);
            registered = false;
        }
    }
}
