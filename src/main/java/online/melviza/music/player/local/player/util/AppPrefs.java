/*
 * A static store for the app's settings and cached data, kept in the default SharedPreferences
 * under fixed string keys, plus one entry read from a separate preferences file. Primitive values
 * go through the generic get and put helpers. Lists and model objects are turned into JSON by one
 * shared Gson instance and stored as strings. init must run first: it sets the application context
 * that getPrefs lazily opens the preferences from, and it creates the Gson that every JSON
 * accessor uses. Most JSON readers return null when their key holds nothing.
 */
package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.config.LocaleConfig;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.data.CountryInfo;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.data.TimedCount;
import online.melviza.music.player.local.player.net.model.QuickSurveyConfig;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.theme.manager.Theme;
import online.melviza.music.player.local.player.types.PlayMode;

public class AppPrefs {
    /**
     * Application context rather than the caller's, so the cached preferences never hold on to an
     * activity; read only when getPrefs first opens the preferences.
     */
    private static Context appContext;
    /**
     * Null until init runs, so every JSON getter and setter depends on init having been called.
     */
    private static Gson gson;
    /**
     * Opened on first use by getPrefs and then reused for the life of the process.
     */
    private static SharedPreferences prefs;

    /**
     * Call once, with any context, before any other method; calling it again replaces the Gson
     * instance but keeps preferences that were already opened.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        gson = new Gson();
    }


    /**
     * Returns -1 when no track id has been saved yet.
     */
    public static long getMusicId() {
        return getLong("music_id", -1L);
    }

    public static void setMusicId(long musicId) {
        putLong("music_id", musicId);
    }

    @Deprecated
    public static void setPlayListId(long id) {
        putLong("PLAY_LIST_ID", id);
    }


    /**
     * An empty string means no playing list has been saved.
     */
    public static String getPlayingListId() {
        return getString("PLAYING_LIST_ID", "");
    }

    public static void setPlayingListId(String id) {
        putString("PLAYING_LIST_ID", id);
    }

    /**
     * When PlayService last started a track; Long.MIN_VALUE once playback was stopped or cleared.
     */
    public static void setLastPlayTime(long time) {
        putLong("LAST_PLAY_TIME", time);
    }

    /**
     * The mode is stored as a PlayMode ordinal, so reordering that enum changes what saved values
     * mean; with nothing saved, the ordinal of LOOP is returned.
     */
    public static int getPlayMode() {
        return getInt("play_mode", PlayMode.LOOP.ordinal());
    }

    public static void setPlayMode(int playMode) {
        putInt("play_mode", playMode);
    }


    public static boolean isFirstOpenApp() {
        return getBoolean("FIRST_OPEN_APP", true);
    }

    public static void markFirstOpenAppDone() {
        putBoolean("FIRST_OPEN_APP", false);
    }


    /**
     * Uses its own key, separate from FIRST_OPEN_APP, so the two first-launch flags are set and
     * cleared independently.
     */
    public static boolean isFirstRun() {
        return getBoolean("is_frist", true);
    }

    public static void markFirstRunDone() {
        putBoolean("is_frist", false);
    }

    /**
     * Each save replaces the whole list; getOnlineLatestCache reads the same JSON back as an
     * ArrayList.
     */
    public static void saveOnlineLatestCache(List<YouTubeVideo> lts) {
        Type type = new TypeToken<List<YouTubeVideo>>() {
        }.getType();
        putString("ONLINE_LATEST_CACHE", gson.toJson(lts, type));
    }

    public static ArrayList<YouTubeVideo> getOnlineLatestCache() {
        Type type = new TypeToken<ArrayList<YouTubeVideo>>() {
        }.getType();
        // With nothing saved, the empty default makes Gson return null rather than an empty list,
        // so callers must handle null.
        return gson.fromJson(getString("ONLINE_LATEST_CACHE", ""), type);
    }

    public static Country getJsonObject(String key, Country defaultS) {
        // When the key is absent, defaultS is serialized and parsed again, so the caller gets a
        // new Country with the same content rather than defaultS itself.
        return gson.fromJson(getPrefs().getString(key, gson.toJson(defaultS)), Country.class);
    }

    public static CountryInfo getCurrentLanguage() {
        // The default locale takes the same JSON round trip, so a fresh CountryInfo is returned
        // even when nothing was saved.
        return gson.fromJson(getPrefs().getString("current_language", gson.toJson(LocaleConfig.defaultLocale)), CountryInfo.class);
    }

    public static void putJsonObject(String key, Country value) {
        getPrefs().edit().putString(key, gson.toJson(value)).apply();
    }

    public static ArrayList<Theme> getOnlineThemes() {
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        // Returns null when no online themes have been saved.
        return gson.fromJson(getPrefs().getString("THEME_ONLINE_DATA", ""), type);
    }

    public static void setOnlineThemes(ArrayList<Theme> themes) {
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        getPrefs().edit().putString("THEME_ONLINE_DATA", gson.toJson(themes, type)).apply();
    }

    public static ArrayList<Theme> getCustomThemes() {
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        // Custom themes have their own key, so saving online themes never overwrites them; null
        // when none were saved.
        return gson.fromJson(getPrefs().getString("THEME_CUSTOM_DATA", ""), type);
    }

    public static void setCustomThemes(ArrayList<Theme> themes) {
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        getPrefs().edit().putString("THEME_CUSTOM_DATA", gson.toJson(themes, type)).apply();
    }

    /**
     * Saved as a List and read back as an ArrayList by getOnlineDataCache; both sides use the same
     * JSON form.
     */
    public static void setOnlineDataCache(List<OnlineMusicBean.OnlineTypeData> lts) {
        Type type = new TypeToken<List<OnlineMusicBean.OnlineTypeData>>() {
        }.getType();
        putString("ONLINE_DATA_JSON_CACHE", gson.toJson(lts, type));
    }

    public static ArrayList<OnlineMusicBean.OnlineTypeData> getOnlineDataCache() {
        Type type = new TypeToken<ArrayList<OnlineMusicBean.OnlineTypeData>>() {
        }.getType();
        // A stored value that fails to parse is deleted and null is returned, so the next call
        // finds an empty key and returns null without throwing again.
        try {
            return gson.fromJson(getString("ONLINE_DATA_JSON_CACHE", ""), type);
        } catch (Exception e) {
            getPrefs().edit().remove("ONLINE_DATA_JSON_CACHE").apply();
            return null;
        }
    }

    /**
     * Null when no notification record has been saved.
     */
    public static TimedCount getNoNetworkNotification() {
        return gson.fromJson(getString("NO_NET_WORK_NOTIFICATION", ""), TimedCount.class);
    }

    public static void setNoNetworkNotification(TimedCount lts) {
        putString("NO_NET_WORK_NOTIFICATION", gson.toJson(lts));
    }

    /**
     * -1 means no first-use time has been recorded.
     */
    public static long getFirstUseTime() {
        return getPrefs().getLong("use_first_use", -1L);
    }

    public static void setFirstUseTime(long value) {
        getPrefs().edit().putLong("use_first_use", value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }


    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }


    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }


    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }


    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }


    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }


    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }


    /**
     * Stored as a JSON array; a null array is stored as the JSON text null.
     */
    public static void setFirebaseTopics(String[] topics) {
        String savedTopics = gson.toJson(topics);
        getPrefs().edit().putString("FIREBASE_TOPIC", savedTopics).apply();
    }

    /**
     * Returns null both when nothing was saved and when a null array was saved, because Gson
     * parses the text null to null.
     */
    public static String[] getFirebaseTopics() {
        String savedTopics = getPrefs().getString("FIREBASE_TOPIC", "");
        if (TextUtils.isEmpty(savedTopics)) {
            return null;
        }
        return gson.fromJson(savedTopics, String[].class);
    }


    public static float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }


    public static void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    /**
     * The numbered variants and the put/get overloads read and write the same default
     * preferences as the plain getters and setters above, so a key may be written by one and read
     * by the other.
     */
    public static boolean getBoolean3(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static void putBoolean3(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt3(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static void putInt3(String key, int value) {
        putInt(key, value);
    }

    public static long getLong2(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static void putLong2(String key, long value) {
        putLong(key, value);
    }

    public static String getString2(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void putString2(String key, String value) {
        putString(key, value);
    }

    public static float getFloat2(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    /**
     * The get and put overloads pick the typed accessor from the type of the default or the value.
     * put(key, 1) stores an int and put(key, 1L) stores a long, and SharedPreferences throws
     * ClassCastException if a key is read back with the other type.
     */
    public static boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, float value) {
        putFloat(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }


    /**
     * Synchronized so that threads calling it for the first time at once assign the field only
     * once; later calls return the cached instance.
     */
    public static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        }
        return prefs;
    }

    public static void markAlarmInit() {
        getPrefs().edit().putBoolean("PREFS_KEY_ALARM_INIT", true).apply();
    }

    public static boolean isAlarmInit() {
        return getPrefs().getBoolean("PREFS_KEY_ALARM_INIT", false);
    }

    /**
     * A null ring is saved as an empty string, which getFirstLocalRing turns back into null, so
     * passing null clears the saved ring.
     */
    public static void setFirstLocalRing(RingModel firstLocalRing) {
        if (firstLocalRing == null) {
            getPrefs().edit().putString("PREFS_KEY_FIRST_LOCAL", "").apply();
            return;
        }
        String ringModelStr = gson.toJson(firstLocalRing);
        getPrefs().edit().putString("PREFS_KEY_FIRST_LOCAL", ringModelStr).apply();
    }

    /**
     * Same null handling as setFirstLocalRing, under a separate key read by getFirstRing.
     */
    public static void setFirstRing(RingModel ring) {
        if (ring == null) {
            getPrefs().edit().putString("PREFS_KEY_FIRST_RING", "").apply();
            return;
        }
        String ringModelStr = gson.toJson(ring);
        getPrefs().edit().putString("PREFS_KEY_FIRST_RING", ringModelStr).apply();
    }

    public static RingModel getFirstLocalRing() {
        String ringModelStr = getPrefs().getString("PREFS_KEY_FIRST_LOCAL", "");
        if (TextUtils.isEmpty(ringModelStr)) {
            return null;
        }
        return gson.fromJson(ringModelStr, RingModel.class);
    }

    public static RingModel getFirstRing() {
        String ringModelStr = getPrefs().getString("PREFS_KEY_FIRST_RING", "");
        if (TextUtils.isEmpty(ringModelStr)) {
            return null;
        }
        return gson.fromJson(ringModelStr, RingModel.class);
    }

    public static boolean isFirstRingScanned() {
        return getPrefs().getBoolean("PREFS_KEY_FIRST_RING_SCANED", false);
    }

    public static void setFirstRingScanned(boolean scaned) {
        getPrefs().edit().putBoolean("PREFS_KEY_FIRST_RING_SCANED", scaned).apply();
    }

    /**
     * Reads extraReferrers from a separate private preferences file opened through the given
     * context, not from the default preferences; returns an empty string when the entry is
     * missing.
     */
    public static String getAppsFlyerReferrer(Context context) {
        SharedPreferences shared = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String ref = "";
        if (shared != null) {
            ref = shared.getString("extraReferrers", "");
            Logger.debug("AppsFlyerProperties", ref);
        }
        if (ref == null) {
            ref = "";
        }
        return ref;
    }

    public static LoginUser getUserProfile() {
        // The profile is kept as Base64 of its JSON text; when nothing was saved, the decoded text
        // is empty and null is returned.
        String jsonValue = new String(Base64.decode(getString("USER_PROFILE", ""), Base64.NO_WRAP));
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        return gson.fromJson(jsonValue, LoginUser.class);
    }

    /**
     * A null user, or one whose JSON is empty, leaves the stored profile unchanged. Otherwise the
     * JSON bytes in the platform default charset are Base64 encoded without line breaks, which
     * matches the NO_WRAP decode in getUserProfile.
     */
    public static void setUserProfile(LoginUser user) {
        if (user == null) {
            return;
        }
        String jsonValue = gson.toJson(user);
        if (TextUtils.isEmpty(jsonValue)) {
            return;
        }
        putString("USER_PROFILE", Base64.encodeToString(jsonValue.getBytes(),Base64.NO_WRAP));
    }

    public static String getAccountCookies() {
        return getString("ACCOUNT_COOKIES", "");
    }

    /**
     * A null argument is ignored and the previous cookies stay; getAccountCookies returns an empty
     * string when none were set.
     */
    public static void setAccountCookies(String cookies) {
        if (cookies != null) {
            putString("ACCOUNT_COOKIES", cookies);
        }
    }

    /**
     * Null when no task is pending, including after setPendingDeleteTask(null), which stores an
     * empty string.
     */
    public static DeleteTasks getPendingDeleteTask() {
        return gson.fromJson(getString("PENDING_DELETE_TASK", ""), DeleteTasks.class);
    }

    public static void setPendingDeleteTask(DeleteTasks delTask) {
        if (delTask == null) {
            putString("PENDING_DELETE_TASK", "");
            return;
        }
        putString("PENDING_DELETE_TASK", gson.toJson(delTask));
    }


    /**
     * A null config is ignored, so a previously saved survey stays in place; getQuickSurvey
     * returns null when nothing was saved.
     */
    public static void setQuickSurvey(QuickSurveyConfig surveyConfig) {
        if (surveyConfig == null) {
            return;
        }
        String jsonValue = gson.toJson(surveyConfig);
        if (TextUtils.isEmpty(jsonValue)) {
            return;
        }
        putString("PREFS_KEY_QUICK_SURVEY", jsonValue);
    }

    public static QuickSurveyConfig getQuickSurvey() {
        String jsonValue = getString("PREFS_KEY_QUICK_SURVEY", "");
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        return gson.fromJson(jsonValue, QuickSurveyConfig.class);
    }

    /**
     * Reads, modifies and writes the whole list: the saved ids are loaded, the id is appended only
     * if absent, and the list is written back. For example, saved [a] plus b gives [a, b], while
     * adding a again leaves [a]. Empty or null ids are ignored.
     */
    public static void addUnlikedVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        List<String> unlikedList = getUnlikedVideos();
        if (!unlikedList.contains(videoId)) {
            unlikedList.add(videoId);
        }
        putString("PREFS_KEY_LISTVIDEO_UNLIKES", gson.toJson(unlikedList));
    }

    /**
     * Returns a new mutable list even when nothing is saved, so addUnlikedVideo can append to the
     * result directly.
     */
    public static List<String> getUnlikedVideos() {
        String value = getString("PREFS_KEY_LISTVIDEO_UNLIKES", "");
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<String> unliked = gson.fromJson(value, new TypeToken<List<String>>() {}.getType());
        return unliked;
    }

    /**
     * Uses the same dedupe-and-rewrite steps as addUnlikedVideo, on its own key.
     */
    public static void addHiddenSubscription(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        List<String> hiddenChannels = getHiddenSubscriptions();
        if (!hiddenChannels.contains(channelId)) {
            hiddenChannels.add(channelId);
        }
        putString("PREFS_KEY_SUBSCRIPTIONS_HIDE", gson.toJson(hiddenChannels));
    }

    public static List<String> getHiddenSubscriptions() {
        String value = getString("PREFS_KEY_SUBSCRIPTIONS_HIDE", "");
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<String> hiddenChannels = gson.fromJson(value, new TypeToken<List<String>>() {}.getType());
        return hiddenChannels;
    }


}
