package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Xiaomi's system before Android 6.0.
 */
public class OverlayCheckerThree {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * Opens this app's permission editor in the security center.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomDetector.startSettings(context, intent);
    }
}
