package online.melviza.music.player.local.player.soundcloud.model;

import com.google.b.a.c_2;

import java.io.Serializable;
import java.util.List;

public class TrackCollection implements Serializable {

    @c_2(a = "collection")
    public List<Track> collection;

    @c_2(a = "next_href")
    public String nextHref;

    /**
     * A null next_href marks the last page of results.
     */
    public boolean hasNextPage() {
        return nextHref != null;
    }
}
