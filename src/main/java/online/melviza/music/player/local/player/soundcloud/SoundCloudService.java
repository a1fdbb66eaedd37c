package online.melviza.music.player.local.player.soundcloud;

import e.c.f_2;
import e.c.s;
import e.c.t;

import online.melviza.music.player.local.player.data.SoundCloudCollection;
import online.melviza.music.player.local.player.data.SoundCloudPlayList;
import online.melviza.music.player.local.player.soundcloud.model.TrackCollection;

/**
 * SoundCloud endpoints with client_id fixed in each path. Paging uses linked_partitioning, limit
 * and offset, which are appended to the query after client_id.
 */
public interface SoundCloudService {

    @f_2(a = "/search/tracks?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    f.f_2<TrackCollection> searchTracks(@t(a = "linked_partitioning") int linkedPartitioning,
                                        @t(a = "q") String keyword,
                                        @t(a = "limit") int limit,
                                        @t(a = "offset") int offset);

    /**
     * playlistId fills the {playlistId} path segment. The other parameters go into the query
     * string.
     */
    @f_2(a = "/playlists/{playlistId}/tracks?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    f.f_2<TrackCollection> getPlaylistTracks(@s(a = "playlistId") String playlistId,
                                             @t(a = "linked_partitioning") int linkedPartitioning,
                                             @t(a = "limit") int limit,
                                             @t(a = "offset") int offset);

    @f_2(a = "/search/playlists?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    f.f_2<SoundCloudCollection> searchPlaylists(@t(a = "linked_partitioning") int linkedPartitioning,
                                                @t(a = "q") String keyword,
                                                @t(a = "limit") int limit,
                                                @t(a = "offset") int offset);

    /**
     * Returns the playlist object itself rather than only its tracks, but takes the same paging
     * parameters as the other calls.
     */
    @f_2(a = "/playlists/{playlistId}?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    f.f_2<SoundCloudPlayList> getPlaylist(@s(a = "playlistId") String playlistId,
                                          @t(a = "linked_partitioning") int linkedPartitioning,
                                          @t(a = "limit") int limit,
                                          @t(a = "offset") int offset);



}
