package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The new order of the songs of one cloud playlist: cloud song id (as text) to its sort value.
 */
public class CloudPlayListSortRequest {
    @SerializedName("mc_id")
    private long mcId;
    @SerializedName("sort")
    private HashMap<String, Long> sort;

    public void setMcId(long mcId) {
        this.mcId = mcId;
    }

    public void setSort(HashMap<String, Long> sort) {
        this.sort = sort;
    }
}
