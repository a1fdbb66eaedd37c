/*
 * Holds one page of tracks from a SoundCloud response; any non-null next_href, even an empty one,
 * counts as another page.
 */
package online.melviza.music.player.local.player.soundcloud.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrackCollection implements Serializable {

    @SerializedName("collection")
    public List<Track> collection;

    @SerializedName("next_href")
    public String nextHref;

    public boolean hasNextPage() {
        return nextHref != null;
    }
}
