package online.melviza.music.player.local.player.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Huawei's system before Android 6.0.
 */
public class OverlayCheckerOne {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * Opens the system manager's floating window list.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        RomDetector.startSettings(context, intent);
    }
}
