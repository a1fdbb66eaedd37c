/*
 * Picks the window type for overlay windows by API level: TYPE_SYSTEM_ALERT below 19, TYPE_TOAST
 * for 19–23, TYPE_PHONE for 24–25 and TYPE_APPLICATION_OVERLAY from 26.
 * FloatWindowManager.canDrawOverlays uses it for its probe view.
 */
package online.melviza.music.player.local.player.util;

import android.os.Build;
import android.view.WindowManager;

public class SdkLevel {
    /**
     * 获取悬浮窗权限检测时使用的窗口类型
     */
    public static int getWindowType() {
        int apiLevel = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 24) {
                if (Build.VERSION.SDK_INT >= 26) {
                    apiLevel = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    apiLevel = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                apiLevel = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        return apiLevel;
    }
}
