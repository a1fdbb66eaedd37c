package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on 360's system before Android 6.0.
 */
public class OverlayCheckerFour {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * Opens the system settings' overlay list.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        RomDetector.startSettings(context, intent);
    }
}
