package online.melviza.music.player.local.player.locker.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Opens the camera from the lock screen.
 */
public class CameraLauncher {

    /**
     * The lock screen's camera button: mode 2 asks for the camera that may run over the keyguard,
     * any other mode for the normal still-image camera.
     */
    public static void launch(Context context, int mode) {
        launch(context, mode == 2);
    }

    /**
     * secure opens the camera that may run over the keyguard without unlocking (Android 4.2 and
     * later); otherwise the normal still-image camera opens. Without a camera app nothing happens.
     */
    public static void launch(Context context, boolean secure) {
        String action = secure && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE
                : MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA;
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
