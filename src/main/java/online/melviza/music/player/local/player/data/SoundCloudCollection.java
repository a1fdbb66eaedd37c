package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of SoundCloud playlist search results.
 */
public class SoundCloudCollection implements Serializable {

    @SerializedName("collection")
    public List<SoundCloudPlayList> collection;
}
