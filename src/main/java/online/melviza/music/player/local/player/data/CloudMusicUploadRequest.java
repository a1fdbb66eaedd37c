package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs to add to one cloud playlist, sent as JSON in the "data" field of sm/cloud_play.
 */
public class CloudMusicUploadRequest {
    @SerializedName("mc_id")
    private long mcId;
    @SerializedName("musics")
    private ArrayList<UploadMusic> uploadCloudMusics;

    public void setMcId(long mcId) {
        this.mcId = mcId;
    }

    public List<UploadMusic> getUploadCloudMusics() {
        return uploadCloudMusics;
    }

    public void setUploadCloudMusics(ArrayList<UploadMusic> uploadCloudMusics) {
        this.uploadCloudMusics = uploadCloudMusics;
    }
}
