/*
 * Keeps one shared instance, made on the first getInstance call, that turns screen broadcasts into
 * Observable updates. addObserver registers the receiver when the first observer arrives, and
 * deleteObserver unregisters it when the last observer leaves. The registered flag keeps the
 * receiver from being registered twice or unregistered while not registered.
 */
package online.melviza.music.player.local.player.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells its observers that the screen turned on (update argument Boolean.TRUE) or off
 * (Boolean.FALSE). The receiver stays registered, on the application context, only while an
 * observer is attached.
 */
public class ScreenOnOffNotifier extends Observable {

    private static ScreenOnOffNotifier instance;
    private final Context appContext;
    private boolean registered;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without setChanged, notifyObservers tells no observer.
            setChanged();
            // Only screen on and screen off are in the filter, so every action other than screen
            // on gives false.
            notifyObservers(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    public static ScreenOnOffNotifier getInstance(Context context) {
        // Locking the whole call makes the null check and the creation atomic, so two threads
        // cannot create two instances.
        synchronized (ScreenOnOffNotifier.class) {
            if (instance == null) {
                instance = new ScreenOnOffNotifier(context);
            }
            return instance;
        }
    }

    private ScreenOnOffNotifier(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (countObservers() > 0 && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            appContext.registerReceiver(screenReceiver, filter);
            registered = true;
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        // Deleting an observer that was never added leaves the count as it was. The receiver is
        // dropped only when the count reaches zero.
        if (countObservers() == 0 && registered) {
            appContext.unregisterReceiver(screenReceiver);
            registered = false;
        }
    }
}
