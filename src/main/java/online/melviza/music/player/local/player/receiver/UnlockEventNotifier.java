/*
 * Keeps one shared instance, made on the first getInstance call, that turns each user-present
 * broadcast into an Observable update. The receiver's registration follows the observer count: the
 * first addObserver registers it, and a deleteObserver that leaves no observers unregisters it.
 */
package online.melviza.music.player.local.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells its observers that the user unlocked the device (update argument Boolean.TRUE). The
 * receiver stays registered, on the application context, only while an observer is attached.
 */
public class UnlockEventNotifier extends Observable {

    private static UnlockEventNotifier instance;
    private final Context appContext;
    /**
     * This flag keeps unlockReceiver from being registered twice or unregistered when it is not
     * registered, because unregistering an unregistered receiver throws.
     */
    private boolean registered;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setChanged();
            // The argument is always TRUE because only the user-present action is in the filter,
            // so observers do not need to read the intent.
            notifyObservers(Boolean.TRUE);
        }
    };

    public static UnlockEventNotifier getInstance(Context context) {
        synchronized (UnlockEventNotifier.class) {
            if (instance == null) {
                instance = new UnlockEventNotifier(context);
            }
            return instance;
        }
    }

    private UnlockEventNotifier(Context context) {
        // Only the application context is kept, so the long-lived singleton never holds on to an
        // activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        // After an add the count is always above zero, so in effect only the registered flag
        // decides whether to register.
        if (countObservers() > 0 && !registered) {
            appContext.registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            registered = true;
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && registered) {
            appContext.unregisterReceiver(unlockReceiver);
            registered = false;
        }
    }
}
