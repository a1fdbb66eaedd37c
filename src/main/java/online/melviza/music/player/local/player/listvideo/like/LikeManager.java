/*
 * Keeps the set of liked video ids in memory and mirrors it to preferences as a JSON array, loaded
 * once when the single shared instance is first created. addLike and removeLike rewrite the whole
 * stored array after each change. isLiked answers from the in-memory list without touching
 * storage. A separately stored last video id is read and written directly through preferences,
 * with 0 when none was saved.
 */
package online.melviza.music.player.local.player.listvideo.like;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.util.AppPrefs;

public class LikeManager {

    private static LikeManager instance;

    /**
     * Kept free of duplicates by addLike. The constructor replaces it with the parsed preferences
     * value when one exists.
     */
    private List<String> likedIds = new ArrayList<>();
    private Gson gson = new Gson();

    private LikeManager() {
        String likes = AppPrefs.getString2("PREFS_KEY_LIST_VIDEO_LIKE", "");
        if (!TextUtils.isEmpty(likes)) {
            likedIds = gson.fromJson(likes, new TypeToken<List<String>>(){}.getType());
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check stops two threads from both constructing it.
     */
    public static LikeManager getInstance() {
        if (instance == null) {
            synchronized (LikeManager.class) {
                if (instance == null) {
                    instance = new LikeManager();
                }
            }
        }
        return instance;
    }

    public boolean isLiked(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        // Linear search of the list. Empty or null ids are never reported as liked.
        return likedIds.contains(videoId);
    }

    public void addLike(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // A duplicate id is not added or written again, but the like event below is still logged.
        if (likedIds.contains(videoId)) {
            // do nothing
        } else {
            likedIds.add(videoId);
            String likesJson = gson.toJson(likedIds);
            if (!TextUtils.isEmpty(likesJson)) {
                AppPrefs.putString2("PREFS_KEY_LIST_VIDEO_LIKE", likesJson);
            }
        }
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Short_Video_Buttons", "点击入口", "点赞");
        EventLogger.logEvent(IxreVanApplication.getInstance(), "Short_Video_Buttons", "点击入口", "点赞");
    }

    public void removeLike(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // Removing an absent id does nothing, and unlike addLike no event is logged.
        if (likedIds.contains(videoId)) {
            likedIds.remove(videoId);
            String likesJson = gson.toJson(likedIds);
            if (!TextUtils.isEmpty(likesJson)) {
                AppPrefs.putString2("PREFS_KEY_LIST_VIDEO_LIKE", likesJson);
            }
        }
    }

    public long getLastVideoId() {
        return AppPrefs.getLong2("PREFS_KEY_LAST_VIDEO_ID", 0L);
    }

    public void setLastVideoId(long lastVideoId) {
        AppPrefs.putLong2("PREFS_KEY_LAST_VIDEO_ID", lastVideoId);
    }
}
