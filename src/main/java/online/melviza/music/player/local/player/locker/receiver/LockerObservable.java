package online.melviza.music.player.local.player.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells its observers that the clock moved: the minute tick, a time set or a time zone change.
 * The receiver stays registered, on the application context, only while an observer is attached.
 * The intent is passed as the update argument.
 */
public class LockerObservable extends Observable {

    private static LockerObservable instance;
    private final Context appContext;
    private boolean registered;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setChanged();
            notifyObservers(intent);
        }
    };

    public static LockerObservable getInstance(Context context) {
        synchronized (LockerObservable.class) {
            if (instance == null) {
                instance = new LockerObservable(context);
            }
            return instance;
        }
    }

    private LockerObservable(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (countObservers() > 0 && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            appContext.registerReceiver(timeReceiver, filter);
            registered = true;
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && registered) {
            appContext.unregisterReceiver(timeReceiver);
            registered = false;
        }
    }
}
