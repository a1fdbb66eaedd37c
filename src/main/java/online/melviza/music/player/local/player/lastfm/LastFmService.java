package online.melviza.music.player.local.player.lastfm;

import e.c.f_2;
import e.c.t;

import online.melviza.music.player.local.player.lastfm.model.ArtistResponse;

public interface LastFmService {

    /**
     * The annotation strings, not the Java names, label each value: term is "artist", and json is
     * "format".
     */
    @f_2(a = "2.0")
    f.f_2<ArtistResponse> getArtistInfo(@t(a = "method") String method,
                                        @t(a = "api_key") String key,
                                        @t(a = "artist") String term,
                                        @t(a = "format") String json);

}
