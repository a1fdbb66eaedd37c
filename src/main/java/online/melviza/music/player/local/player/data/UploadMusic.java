package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;

/**
 * One song to add to a cloud playlist. Music type 1 is SoundCloud, 2 YouTube. The server answers
 * with a map from the client id (the local music id) to the new cloud id.
 */
public class UploadMusic {
    @SerializedName("album")
    private String album;
    @SerializedName("music_type")
    private int musicType;
    @SerializedName("client_mp_id")
    private long clientMpId;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private long duration;
    @SerializedName("artist")
    private String artist;
    @SerializedName("cover")
    private String cover;

    /**
     * The playlist row this song was built from; not sent.
     */
    private transient PlayMusicTable playMusicTable;

    public UploadMusic(String album, int musicType, long clientMpId, String avatar, String url, String title,
                       long duration, String artist, String cover) {
        this.album = album;
        this.musicType = musicType;
        this.clientMpId = clientMpId;
        this.avatar = avatar;
        this.url = url;
        this.title = title;
        this.duration = duration;
        this.artist = artist;
        this.cover = cover;
    }

    public PlayMusicTable getPlayMusicTable() {
        return playMusicTable;
    }

    public void setPlayMusicTable(PlayMusicTable playMusicTable) {
        this.playMusicTable = playMusicTable;
    }
}
