/*
 * Holder for one cached play-list response, with a nullable Long id so that a new object carries
 * no key. cacheTime is a primitive and reads 0 when never set, while playlistID and cacheData
 * start as null.
 */
package online.melviza.music.player.local.player.dao.entity;

/**
 * Cached response text for one YouTube play list, with the time it was stored.
 */
public class YouTubeCache {

    private Long id;
    private String playlistID;
    private long cacheTime;
    /**
     * Kept as raw text, and nothing in this class parses or checks it.
     */
    private String cacheData;

    public YouTubeCache(Long id, String playlistID, long cacheTime, String cacheData) {
        this.id = id;
        this.playlistID = playlistID;
        this.cacheTime = cacheTime;
        this.cacheData = cacheData;
    }

    public YouTubeCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistID() {
        return this.playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCacheData() {
        return this.cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }
}
