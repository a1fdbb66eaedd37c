/*
 * Read-only holder for one song record as Gson fills it, each field bound by its SerializedName
 * key. There are no setters or constructor logic, so values come only from the JSON, and a missing
 * key leaves a number at 0 and a string null.
 */
package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

/**
 * One song of a cloud playlist, filled from JSON by Gson. Music source 1 is SoundCloud, any other
 * value YouTube.
 */
public class CloudMusic {
    /**
     * mc_id is the key that CloudPlayList reads as its playlist id, so it links this song to its
     * playlist, and mp_id is a separate value.
     */
    @SerializedName("mp_id")
    private long mpId;
    @SerializedName("mc_id")
    private long mcId;
    @SerializedName("title")
    private String title;
    @SerializedName("artist")
    private String artist;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("cover")
    private String cover;
    @SerializedName("duration")
    private long duration;
    @SerializedName("url")
    private String musicUrl;
    /**
     * Only the value 1 means SoundCloud. Every other value, including 0 from a missing key, counts
     * as YouTube.
     */
    @SerializedName("music_type")
    private int musicSource;
    @SerializedName("sort")
    private long sort;
    @SerializedName("create_time")
    private long createTime;

    public long getMpId() {
        return mpId;
    }

    public long getMcId() {
        return mcId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public long getSort() {
        return sort;
    }

    public long getCreateTime() {
        return createTime;
    }
}
