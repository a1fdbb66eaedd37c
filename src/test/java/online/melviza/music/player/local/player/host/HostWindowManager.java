package online.melviza.music.player.local.player.host;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The device's window manager, as Android 15's: a window that draws over other apps is added only once the
 * user has allowed the app to (the system's "display over other apps" page, {@link Device#closeOverlaySettings});
 * before that it is refused as the system refuses it.
 */
@Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
public class HostWindowManager extends ShadowWindowManagerImpl {
    private static final List<Integer> OVERLAY_TYPES = Arrays.asList(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        int type = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).type : 0;
        if (OVERLAY_TYPES.contains(type) && !Settings.canDrawOverlays(view.getContext())) {
            throw new WindowManager.BadTokenException("Unable to add window " + view + " -- permission denied for window type " + type);
        }
        super.addView(view, params);
    }
}
