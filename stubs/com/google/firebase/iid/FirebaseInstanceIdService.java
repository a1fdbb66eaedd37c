// Stand-in for the old firebase-iid class com.google.firebase.iid.FirebaseInstanceIdService, which the
// firebase-iid on the class path no longer has: a Service that calls onTokenRefresh when it is started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Each start (the system's "com.google.firebase.INSTANCE_ID_EVENT" intent) runs onTokenRefresh
     * off the main thread, then lets the service stop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
                } finally {
                    stopSelf(startId);
                }
            }
        }, "FirebaseInstanceId").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the instance ID token may have changed; subclasses read the new token with
     * FirebaseInstanceId.getInstance().getToken(). The base class has nothing to do.
     */
    public void onTokenRefresh() {
    }
}
