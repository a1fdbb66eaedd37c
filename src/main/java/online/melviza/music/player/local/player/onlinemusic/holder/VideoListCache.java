/*
 * Keeps one map for the whole process that stores video lists by playlist id, created lazily
 * behind a holder-class singleton. put ignores null lists and empty ids, get returns null for an
 * unknown id, and clear drops the map so the next call creates a new one.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import online.melviza.music.player.local.player.net.model.YouTubeVideo;

public class VideoListCache {

    /**
     * Null until the first put, get or contains, and again after clear.
     */
    private HashMap<String, List<YouTubeVideo>> cache;

    public static final VideoListCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void ensureCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
    }

    public void put(String playlistId, List<YouTubeVideo> videos) {
        if (videos == null || TextUtils.isEmpty(playlistId)) {
            return;
        }
        ensureCache();
        // Stores the given list reference and replaces any earlier list for the same id.
        this.cache.put(playlistId, videos);
    }
    public List<YouTubeVideo> get(String playlistId) {
        ensureCache();
        return this.cache.get(playlistId);
    }

    public boolean contains(String playlistId) {
        ensureCache();
        if (TextUtils.isEmpty(playlistId)) {
            return false;
        }
        return this.cache.containsKey(playlistId);
    }

    public void remove(String playlistId) {
        if (this.cache != null) {
            this.cache.remove(playlistId);
        }
    }

    public void clear() {
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
    }

    /**
     * The JVM initializes this class on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class SingletonHolder {
        private static final VideoListCache INSTANCE = new VideoListCache();
    }
}
