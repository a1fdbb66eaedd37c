package online.melviza.music.player.local.player.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

import free.music.offline.business.config.PreferenceUtils;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;

/**
 * Read side of the settings and feature switches. Each value lives in the store its writer uses:
 * the settings screens, the screenshot watcher, AdConfigManager and PreloadService (server
 * config) write AppPrefs; the like-quality screen writes PreferenceUtils.
 */
public class DataManager {

    /**
     * Used while the server has sent no YouTube API keys.
     */
    private static final String DEFAULT_YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * The exit recommendation shows at most once in this time.
     */
    private static final long QUIT_RECOMMEND_INTERVAL = 24 * 60 * 60 * 1000L;

    private static final Random random = new Random();

    /**
     * Download ("like") mode, switched by the server checks in AdConfigManager, the real-user
     * trackers, and off again by a screenshot.
     */
    public static boolean isDownloadEnabled() {
        return AppPrefs.getBoolean("DOWN_ENABLE", false);
    }

    /**
     * Downloads wait for Wi-Fi. The download dialogs turn it off when the user accepts mobile data.
     */
    public static boolean isWifiDownloadOnly() {
        return AppPrefs.getBoolean("WIFI_DOWNLOAD_ONLY", true);
    }

    /**
     * Online videos stop instead of streaming over mobile data.
     */
    public static boolean isVideoWifiOnly() {
        return AppPrefs.getBoolean("VIDEO_WIFI_ONLY", false);
    }

    public static boolean isFloatWindowEnabled() {
        return AppPrefs.getBoolean("settings_float_window_key", true);
    }

    public static boolean isHeadsetEnabled() {
        return AppPrefs.getBoolean("settings_headset_key", true);
    }

    /**
     * Lock-screen player; on until the user turns it off.
     */
    public static boolean isSafeLockEnabled() {
        return AppPrefs.getBoolean("settings_safe_lock_key", true);
    }

    /**
     * Downloads use the default quality without asking; off, the quality dialog asks each time.
     */
    public static boolean isStreamLikeAutoQuality() {
        return PreferenceUtils.getBoolean2("STREAM_LIKE_AUTO_QUALITY", false);
    }

    /**
     * Set once a screenshot was taken while the app was in front (or restored from the file
     * cache). From then on download mode stays off and the shield request is skipped.
     */
    public static boolean isSbEventOn() {
        return AppPrefs.getBoolean("SB_EVENT", false);
    }

    /**
     * True when the server's latest version code is above the installed one.
     */
    public static boolean isUpdateAvailable(Context context) {
        return DeviceUtils.getVersionCode(context) < AppPrefs.getInt("last_version", 0);
    }

    /**
     * True when the installed version is below the server's forced-update version.
     */
    public static boolean isForceVersionReached() {
        return DeviceUtils.getVersionCode(AppContext.getContext()) < AppPrefs.getInt("force_version", 0);
    }

    /**
     * True when the installed version is below the server's mild-update version.
     */
    public static boolean isMildVersionReached() {
        return DeviceUtils.getVersionCode(AppContext.getContext()) < AppPrefs.getInt("mild_version", 0);
    }

    /**
     * Store package to update from: the one sent with the update config, else this app's own.
     */
    public static String getPackageName(Context context) {
        String packageName = AppPrefs.getString("PACKAGE_NAME", null);
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    /**
     * One of the keys sent with the update config, picked at random for each request so the
     * quota is shared among them.
     */
    public static String getYoutubeApiKey() {
        String json = AppPrefs.getString("YOUTUBE_API_CONFIG", null);
        if (!TextUtils.isEmpty(json)) {
            List<String> keys = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (keys != null && keys.size() > 0) {
                return keys.get(random.nextInt(keys.size()));
            }
        }
        return DEFAULT_YOUTUBE_API_KEY;
    }

    /**
     * How many no-network notifications were shown, and when the last one was.
     */
    public static TimedCount getTimedCount() {
        return AppPrefs.getNoNetworkNotification();
    }

    public static void setTimedCount(TimedCount timedCount) {
        AppPrefs.setNoNetworkNotification(timedCount);
    }

    /**
     * The rating dialog shows while the server's ratings config asks for it and the user has not
     * rated yet.
     */
    public static boolean shouldShowScore() {
        return !AppPrefs.getBoolean("already_score", false)
                && AppPrefs.getBoolean("score_switch", false)
                && AppPrefs.getBoolean("score_not_show", false);
    }

    /**
     * The exit recommendation shows while it still has an entry (each entry's flag is cleared
     * once its feature has been opened) and it has not been shown in the last day.
     */
    public static boolean shouldShowQuitRecommend() {
        boolean hasEntry = AppPrefs.getBoolean("QUIT_RECOMMEND_SEARCH", true)
                || AppPrefs.getBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", true)
                || AppPrefs.getBoolean("QUIT_RECOMMEND_THEME", true)
                || AppPrefs.getBoolean("QUIT_RECOMMEND_EQUALIZER", true)
                || AppPrefs.getBoolean("QUIT_RECOMMEND_ALARM", true);
        long lastShown = AppPrefs.getLong("QUIT_RECOMMEND_TIME", 0L);
        return hasEntry && System.currentTimeMillis() - lastShown >= QUIT_RECOMMEND_INTERVAL;
    }
}
