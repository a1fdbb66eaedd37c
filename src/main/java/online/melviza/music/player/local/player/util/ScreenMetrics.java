/*
 * Caches screen size and system bar heights, and derives from them a FloatLayoutConfig that places
 * the floating player and banner. Every value lives in static fields and is computed on first use,
 * with a fixed fallback when the lookup fails. setContext must be called before any getter, since
 * each one reads appContext. A size measured as 0 is computed again on the next call.
 */
package online.melviza.music.player.local.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.FloatLayoutConfig;

public class ScreenMetrics {

    private static Context appContext;
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static int navigationBarHeight;
    private static FloatLayoutConfig playerLayout;

    public static void setContext(Context context) {
        appContext = context;
    }

    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight() {
        // Falls back to 72 px when the internal R$dimen class or its field cannot be reached
        // through reflection; otherwise it resolves the resource id found there to pixels.
        if (statusBarHeight == 0) {
            statusBarHeight = 24 * 3;
            try {
                Class<?> clazzDimen = Class.forName("com.android.internal.R$dimen");
                Object object = clazzDimen.newInstance();

                Field fieldHeight = clazzDimen.getField("status_bar_height");
                int temp = Integer.parseInt(fieldHeight.get(object).toString());

                statusBarHeight = appContext.getResources().getDimensionPixelSize(temp);
            } catch (IllegalAccessException | InstantiationException | NoSuchFieldException |
                     ClassNotFoundException ignored) {
            }
        }
        return statusBarHeight;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Fallback of 1920 px is kept when no window service is available.
            screenHeight = 1920;
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            screenWidth = 1080;
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
            }
        }
        return screenWidth;
    }

    public static int getNavigationBarHeight() {
        if (navigationBarHeight == 0) {
            // Falls back to 144 px when the framework has no navigation_bar_height resource (id
            // 0).
            navigationBarHeight = 24 * 6;
            int resourceId = appContext.getResources().getIdentifier("navigation_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                navigationBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }

    public static int dpToPx(float f) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. density 3.0 and 10.2 dp gives
        // 30.6 + 0.5 = 31.1, so 31 px.
        return (int) ((appContext.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    public static FloatLayoutConfig getPlayerLayout() {
        // Built once and then returned for every call, so later changes in metrics are not
        // reflected.
        if (playerLayout == null) {
            playerLayout = new FloatLayoutConfig();

            int sw = getScreenWidth();
            int sh = getScreenHeight();
            int navH = getNavigationBarHeight();
            int statusH = getStatusBarHeight();

            // Width is 5/6 of the screen, using integer division. For a 1080×1920 screen:
            // 1080*300/360 = 900, so playWidth is 900.5 and playHeight is 900.5*9/16 + 0.5 ≈
            // 507.03.
            playerLayout.playWidth = (sw * 300 / 360) + 0.5f;
            playerLayout.playHeight = (playerLayout.playWidth * 9 / 16) + 0.5f;

            // Centres the player horizontally; with the figures above, (1080 - 900.5)/2 + 0.5 =
            // 90.25.
            playerLayout.playX = ((sw - playerLayout.playWidth) / 2) + 0.5f;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With a 144 px navigation bar: (1920 - 144)*0.24 + 0.5 = 426.74. With a 72 px
                // status bar, topStart = 498.74/1920 ≈ 0.2598, and topEnd adds 507.03/1920 to give
                // ≈ 0.5238, both as fractions of full screen height.
                playerLayout.playY = ((sh - navH) * 0.24f) + 0.5f;
                playerLayout.topStart = ((playerLayout.playY + statusH) * 1.0F) / sh;
                playerLayout.topEnd = playerLayout.topStart + ((playerLayout.playHeight * 1.0F) / sh);
            } else {
                // Below KitKat, heights are measured within the area under the status bar, so both
                // the offset and the fractions use sh - statusH.
                playerLayout.playY = ((sh - statusH - navH) * 0.24f) + 0.5f;
                playerLayout.topStart = ((playerLayout.playY) * 1.0F) / (sh - statusH);
                playerLayout.topEnd = playerLayout.topStart + ((playerLayout.playHeight * 1.0F) / (sh - statusH));
            }

            // The player is centred, so bottomStart (right edge) mirrors bottomEnd (left edge).
            playerLayout.bottomEnd = (sw - playerLayout.playWidth) * 0.5f / sw;
            playerLayout.bottomStart = 1 - playerLayout.bottomEnd;

            playerLayout.bannerHeight = appContext.getResources().getDimension(R.dimen.player_banner_height);
            playerLayout.bannerWidth = appContext.getResources().getDimension(R.dimen.player_banner_width) + 0.5f;
            playerLayout.bannerX = 0;
            // The banner's bottom edge sits at sh - statusH, with its height truncated to int.
            playerLayout.bannerY = sh - statusH - (int) playerLayout.bannerHeight;
        }
        return playerLayout;
    }
}
