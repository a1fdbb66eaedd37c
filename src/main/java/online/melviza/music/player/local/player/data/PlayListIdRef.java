package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud id of a playlist just created in the cloud.
 */
public class PlayListIdRef {
    @SerializedName("mc_id")
    private long id;

    public long getId() {
        return id;
    }
}
