/*
 * Builds a DisplayItem list of user-installed packages, skipping system apps and any package whose
 * icon loads as null. Each item holds the package name as title, the icon, and the version code as
 * position. An exception anywhere stops the scan, is printed, and the items gathered so far are
 * returned.
 */
package free.music.offline.business.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import free.music.offline.business.result.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测已经安装的应用
 */

public class InstalledApps {

    public static List<DisplayItem> getInstalledApps(PackageManager pm) {
        List<DisplayItem> res = new ArrayList<>();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                //去除系统安装的应用
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {//只选择用户安装的应用
                    DisplayItem item = new DisplayItem();
                    item.setTitle(p.packageName);
                    Drawable icon = p.applicationInfo.loadIcon(pm);
                    if (icon == null) {
                        continue;
                    }
                    item.setIcon(icon);
                    item.setPosition(p.versionCode);
                    res.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    static String defaultKey = "a";
}
