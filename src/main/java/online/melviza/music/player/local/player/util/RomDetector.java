package online.melviza.music.player.local.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the device runs, for the systems whose overlay permission before
 * Android 6.0 is kept in their own permission manager, and reads that permission from the app
 * ops, where those systems store it.
 */
public class RomDetector {

    /**
     * The app ops code of "draw over other apps" (AppOpsManager.OP_SYSTEM_ALERT_WINDOW).
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Huawei's system (EMUI).
     */
    public static boolean isCheckerOneRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    /**
     * Meizu's system (Flyme), which keeps its own overlay switch on every Android version.
     */
    public static boolean isCheckerTwoRom() {
        String display = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * Xiaomi's system (MIUI).
     */
    public static boolean isCheckerThreeRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * 360's system.
     */
    public static boolean isCheckerFourRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("qiku") || manufacturer.contains("360");
    }

    /**
     * Whether the app ops allow this app to draw over other apps. Before Android 4.4 there are no
     * app ops to ask, and the permission counts as granted.
     */
    @SuppressLint("NewApi")
    static boolean checkOverlayOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            return mode == 0;
        } catch (Exception e) {
            Log.e("RomDetector", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Opens a vendor screen, or this app's details in the system settings when it is missing.
     */
    static void startSettings(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (Exception ex) {
                Log.e("RomDetector", Log.getStackTraceString(ex));
            }
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
