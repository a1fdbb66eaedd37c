/*
 * Declares the SoundCloud HTTP endpoints that Retrofit turns into calls: track search, playlist
 * search, a playlist's tracks and a single playlist. Each method returns an rx.Observable, so no
 * request is sent until something subscribes. The one interface backs both clients built by
 * SoundCloudServiceFactory, which differ only in base URL.
 */
package online.melviza.music.player.local.player.soundcloud;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import online.melviza.music.player.local.player.data.SoundCloudCollection;
import online.melviza.music.player.local.player.data.SoundCloudPlayList;
import online.melviza.music.player.local.player.soundcloud.model.TrackCollection;

public interface SoundCloudService {

    @GET("/search/tracks?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    rx.Observable<TrackCollection> searchTracks(@Query("linked_partitioning") int linkedPartitioning,
                                        @Query("q") String keyword,
                                        @Query("limit") int limit,
                                        @Query("offset") int offset);

    /**
     * Retrofit URL-encodes playlistId into the path, while limit and offset page through that
     * playlist's tracks.
     */
    @GET("/playlists/{playlistId}/tracks?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    rx.Observable<TrackCollection> getPlaylistTracks(@Path("playlistId") String playlistId,
                                             @Query("linked_partitioning") int linkedPartitioning,
                                             @Query("limit") int limit,
                                             @Query("offset") int offset);

    @GET("/search/playlists?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    rx.Observable<SoundCloudCollection> searchPlaylists(@Query("linked_partitioning") int linkedPartitioning,
                                                @Query("q") String keyword,
                                                @Query("limit") int limit,
                                                @Query("offset") int offset);

    @GET("/playlists/{playlistId}?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
    rx.Observable<SoundCloudPlayList> getPlaylist(@Path("playlistId") String playlistId,
                                          @Query("linked_partitioning") int linkedPartitioning,
                                          @Query("limit") int limit,
                                          @Query("offset") int offset);



}
