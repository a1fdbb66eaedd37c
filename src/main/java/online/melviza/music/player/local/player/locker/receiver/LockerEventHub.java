package online.melviza.music.player.local.player.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Observable;

/**
 * Tells its observers that the network connection changed. The receiver is registered once, on
 * the application context, when the hub is first asked for; observers read the new state
 * themselves (NetworkUtils). The intent is passed as the update argument.
 */
public class LockerEventHub extends Observable {

    private static LockerEventHub instance;

    public static LockerEventHub getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerEventHub.class) {
                if (instance == null) {
                    instance = new LockerEventHub(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LockerEventHub(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setChanged();
                notifyObservers(intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
