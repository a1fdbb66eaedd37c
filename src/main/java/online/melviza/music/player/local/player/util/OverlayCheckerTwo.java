package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Meizu's system, which keeps its own switch on every Android version.
 */
public class OverlayCheckerTwo {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * Opens this app's page in the security center.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomDetector.startSettings(context, intent);
    }
}
