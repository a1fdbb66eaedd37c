package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import online.melviza.music.player.local.player.dao.entity.PlayList;

/**
 * A local playlist to be created in the cloud. The server answers with a map from the client id
 * (the local playlist id) to the new cloud id.
 */
public class NewCloudPlayList {
    @SerializedName("sort")
    private long sort;
    @SerializedName("cat_type")
    private int catType;
    @SerializedName("cover")
    private String cover;
    @SerializedName("name")
    private String name;
    @SerializedName("client_mc_id")
    private long clientMcId;

    /**
     * The local playlist this entry was built from; not sent.
     */
    private transient PlayList playList;

    public NewCloudPlayList(long sort, int catType, String cover, String name, long clientMcId) {
        this.sort = sort;
        this.catType = catType;
        this.cover = cover;
        this.name = name;
        this.clientMcId = clientMcId;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }
}
