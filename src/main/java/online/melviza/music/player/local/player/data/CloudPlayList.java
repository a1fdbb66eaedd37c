package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import online.melviza.music.player.local.player.dao.entity.PlayList;

/**
 * A playlist as stored in the cloud, filled from JSON by Gson. Playlist type 1 is the favorite
 * list, 2 a YouTube list and 0 a custom list (see PlayList.getCloudPlayListType).
 */
public class CloudPlayList {
    @SerializedName("mc_id")
    private long playlistId;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("cat_type")
    private int playlistType;
    @SerializedName("sort")
    private long sort;

    public long getPlaylistId() {
        return playlistId;
    }

    public String getName() {
        return name;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    /**
     * A new local playlist (no local id yet) linked to this cloud playlist.
     */
    public PlayList toPlayList() {
        PlayList.PlayListType type;
        if (playlistType == 1) {
            type = PlayList.PlayListType.FAVORITE;
        } else if (playlistType == 2) {
            type = PlayList.PlayListType.YOUTUBE;
        } else {
            type = PlayList.PlayListType.CUSTOM;
        }
        return new PlayList(null, name, System.currentTimeMillis(), cover, type, sort, playlistId);
    }
}
