/*
 * Keeps PlayService bound from a sticky service: each start binds PlayService with BIND_IMPORTANT,
 * and a dropped connection starts PlayService with the protect action and binds it again. Its own
 * binder is an empty Binder, so binding to it only keeps the connection.
 */
package online.melviza.music.player.local.player.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import free.music.offline.logging.Logger;

/**
 * Companion of PlayService on older Android versions. The two bind each other with
 * BIND_IMPORTANT, and each starts and binds the other again when that connection drops.
 */
public class ProtectService extends Service implements ServiceConnection {

    public static void start(Context context) {
        context.startService(new Intent(context, ProtectService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, PlayService.class), this, Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after killing it, which binds
        // PlayService again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException when PlayService was never bound.
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(ProtectService.class.getSimpleName(), "ProtectService onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(ProtectService.class.getSimpleName(), "ProtectService onServiceDisconnected");
        try {
            // PlayService is started before rebinding so it runs as a started service, not only
            // while bound; a failure is printed and the rebind skipped.
            PlayService.startWithAction(this, "online.melviza.music.player.local.player.ACTION_PROTECT_SERVICE");
            bindService(new Intent(this, PlayService.class), this, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
