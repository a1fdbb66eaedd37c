/*
 * Retrofit declaration of one GET to the "2.0" path under the client's base URL; each argument
 * becomes a query parameter and the reply arrives as an Observable of ArtistResponse.
 */
package online.melviza.music.player.local.player.lastfm;

import retrofit2.http.GET;
import retrofit2.http.Query;

import online.melviza.music.player.local.player.lastfm.model.ArtistResponse;

public interface LastFmService {

    @GET("2.0")
    rx.Observable<ArtistResponse> getArtistInfo(@Query("method") String method,
                                        @Query("api_key") String key,
                                        @Query("artist") String term,
                                        @Query("format") String json);

}
