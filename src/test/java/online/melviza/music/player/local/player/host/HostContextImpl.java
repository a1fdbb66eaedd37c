package online.melviza.music.player.local.player.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.UserHandle;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Every Context of the app (Application, activities, services) ends in a ContextImpl: this shadow hands
 * its service calls to the {@link Device}, which runs the app's services as a device does (one instance
 * per service, started and bound alike). Everything else stays Robolectric's.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Override
    @Implementation
    protected ComponentName startService(Intent service) {
        super.startService(service);
        return Device.get().startService(context, service);
    }

    @Override
    @Implementation
    protected ComponentName startForegroundService(Intent service) {
        super.startService(service);
        return Device.get().startService(context, service);
    }

    @Override
    @Implementation
    protected boolean stopService(Intent name) {
        super.stopService(name);
        return Device.get().stopService(context, name);
    }

    @Override
    @Implementation
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return Device.get().bindService(context, service, conn, flags, null);
    }

    @Override
    @Implementation
    protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        return Device.get().bindService(context, service, conn, flags, executor);
    }

    @Override
    @Implementation
    protected boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, UserHandle user) {
        return Device.get().bindService(context, service, conn, flags, null);
    }

    @Override
    @Implementation
    protected void unbindService(ServiceConnection conn) {
        Device.get().unbindService(conn);
    }
}
