/*
 * Decides whether the app may draw overlay windows, and opens a screen where the user can grant
 * that right. hasOverlayPermission picks a check by API level: below API 23 it asks RomDetector
 * which ROM-specific OverlayChecker applies and falls back to reflection, while API 24 and up use
 * canDrawOverlays. The open*Settings methods route either to a checker's applyPermission or to the
 * system overlay settings page, and requestOverlayPermission starts FloatPermissionActivity
 * instead. The singleton holds no state of its own, so every call checks again.
 */
package online.melviza.music.player.local.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import online.melviza.music.player.local.player.activity.FloatPermissionActivity;
import online.melviza.music.player.local.player.application.IxreVanApplication;

public class FloatWindowManager {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static FloatWindowManager sInstance;

    public static FloatWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatWindowManager();
                }
            }
        }
        return sInstance;
    }

    public boolean hasOverlayPermission(Context appContext) {
        boolean hasPermission;
        // Below API 23 the ROM checks run in a fixed order and the first match wins, so a device
        // that matches several checkers is judged only by the earliest one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下按ROM分别检测
            if (RomDetector.isCheckerThreeRom()) {
                hasPermission = checkOverlayByCheckerThree(appContext);
            } else if (RomDetector.isCheckerTwoRom()) {
                hasPermission = checkOverlayByCheckerTwo(appContext);
            } else if (RomDetector.isCheckerOneRom()) {
                hasPermission = checkOverlayByCheckerOne(appContext);
            } else if (RomDetector.isCheckerFourRom()) {
                hasPermission = checkOverlayByCheckerFour(appContext);
            } else {
                // On these older levels the reflection path skips its API 23 branch and so reports
                // true, unless the ROM is a CheckerTwo ROM.
                hasPermission = checkOverlayByReflection(appContext);
            }
        } else {
            // API 24 and up use the context from IxreVanApplication.initEventBus() rather
            // than appContext. API 23 goes through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0以上使用系统方法
                hasPermission = canDrawOverlays(IxreVanApplication.initEventBus());
            } else {
                hasPermission = checkOverlayByReflection(appContext);
            }
        }
        return hasPermission;
    }

    /**
     * 先用系统方法判断，失败时尝试添加一个空View
     */
    public static boolean canDrawOverlays(Context context) {
        // When the system flag says no, the method adds a 0×0 transparent, non-focusable,
        // non-touchable view with the type from SdkLevel, and counts it as granted if the window
        // manager accepts it. Any exception, or a missing window service, gives false.
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        try {
            WindowManager mgr = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) {
                return false;
            }
            View viewToAdd = new View(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    SdkLevel.getWindowType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            // The view is removed right after it is added, so the probe never stays on screen.
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean checkOverlayByCheckerOne(Context context) {
        return OverlayCheckerOne.checkPermission(context);
    }

    private boolean checkOverlayByCheckerThree(Context context) {
        return OverlayCheckerThree.checkPermission(context);
    }

    private boolean checkOverlayByCheckerTwo(Context context) {
        return OverlayCheckerTwo.checkPermission(context);
    }

    private boolean checkOverlayByCheckerFour(Context context) {
        return OverlayCheckerFour.checkPermission(context);
    }

    /**
     * 反射法，6.0+上使用反射
     */
    @SuppressLint("DiscouragedPrivateApi")
    @SuppressWarnings("unchecked")
    private boolean checkOverlayByReflection(Context context) {
        // Starts as true, so an exception in the reflective call or an API level below 23 still
        // reports the permission as granted.
        boolean result = true;
        if(RomDetector.isCheckerTwoRom()) {
            result = checkOverlayByCheckerTwo(context);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // Settings.canDrawOverlays is static, so it is invoked with a null receiver and
                // its Boolean is unboxed.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    public void requestOverlayPermission(Context context) {
        startFloatPermissionActivity(context);
    }

    public static void openCheckerFourSettings(Context context) {
        OverlayCheckerFour.applyPermission(context);
    }

    public static void openCheckerOneSettings(Context context) {
        OverlayCheckerOne.applyPermission(context);
    }

    public static void openCheckerTwoSettings(Context context) {
        OverlayCheckerTwo.applyPermission(context);
    }

    public static void openCheckerThreeSettings(Context context) {
        OverlayCheckerThree.applyPermission(context);
    }

    /**
     * 打开系统 overlay 系统设置
     */
    public static void openOverlaySettings(Context context) {
        // CheckerTwo ROMs use their own screen on every API level, while other ROMs below API 23
        // get no screen at all. A failed reflective lookup is logged, and nothing opens.
        if (RomDetector.isCheckerTwoRom()) {
            openCheckerTwoSettings(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 启动前面动态反射 ACTION_MANAGE_OVERLAY_PERMISSION 获取 overlay 权限的开启页面
            try {
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                // The package URI makes the settings page open straight on this app's entry.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK is required because the caller's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
    }

    private void startFloatPermissionActivity(Context context) {
        Intent intent = new Intent(context, FloatPermissionActivity.class);
        // REORDER_TO_FRONT brings a running FloatPermissionActivity forward instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

}
