/*
 * Reports whether a service with the given class name is running under one fixed package name, by
 * scanning the platform's list of running services.
 */
package online.melviza.music.player.local.player.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceRunningChecker {
    private static final String TAG = "ag";

    /**
     * 判断服务是否在运行
     */
    public static boolean isServiceRunning(Context mContext, Class<?> clazz) {
        final ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry; on newer Android versions the list holds only
        // the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null || services.isEmpty()) {
            return false;
        }
        android.os.Process.myPid();
        boolean isServiceRunning = false;
        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = services.get(i);
            if (serviceInfo.service.getClassName().equals(clazz.getName())) {
                // A class-name match alone is not enough: the package must also equal this fixed
                // name, and the first such match ends the scan.
                if ("online.offline.music.player.free.music".equals(serviceInfo.service.getPackageName())) {
                    isServiceRunning = true;
                    break;
                }
            }
        }
        return isServiceRunning;
    }
}
