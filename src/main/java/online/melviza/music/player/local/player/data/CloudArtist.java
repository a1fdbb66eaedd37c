package online.melviza.music.player.local.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist of the online catalogue, filled from JSON by Gson and passed between screens as a
 * serializable extra.
 */
public class CloudArtist implements Serializable {
    @SerializedName("at_id")
    private int artistId;
    @SerializedName("name")
    private String name;
    @SerializedName("cover_url")
    private String coverUrl;

    public int getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * The playing-list id of this artist's songs, the same one ArtistVideoInteractor reports, so a
     * stored playing id can be matched against an artist.
     */
    public String getArtistKey() {
        return "ONLINE_ARTIST_" + artistId;
    }
}
