package online.melviza.music.player.local.player.host;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity of the device: Activity.recreate goes to the device, which makes the activity anew as Android
 * does (Robolectric's own recreate asks for the new window's focus before any frame has laid it out, which
 * fails while frames come at the display's pace). Everything else is Robolectric's.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {
    @Implementation
    protected void recreate() {
        final Activity activity = realActivity;
        new Handler(Looper.getMainLooper()).post(() -> Device.get().recreate(activity));
    }
}
