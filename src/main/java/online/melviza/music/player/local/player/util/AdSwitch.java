package online.melviza.music.player.local.player.util;

import android.content.Context;

/**
 * New-user switches: the splash start guide and the "new user" analytics labels.
 */
public class AdSwitch {

    /**
     * On until the start button of the splash guide has been pressed once.
     */
    public static boolean isOn(Context context) {
        return AppPrefs.getBoolean("PREFS_KEY_FIRST_START", true);
    }

    /**
     * True on the first day after install.
     */
    public static boolean isNewUser(Context context) {
        return DeviceUtils.getUsageDays(context) <= 1;
    }
}
