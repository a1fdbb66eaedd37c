/*
 * Declares the app's configuration and content endpoints: the IP check, update, shield, freeze,
 * rating, search, ad-control and survey configs, themes, playlists, hot words, short videos,
 * custom music, artists, the store and a download check. ServiceFactory builds this interface on
 * several clients with different base URLs. The same method can therefore reach the main host, the
 * api/ixrevan/ sub-path or the backup host, depending on which getter produced the instance. Each
 * method returns an RxJava Observable that calls the server when subscribed. The @Headers
 * Cache-Control values only change behaviour on a client that has an OkHttp cache.
 */
package online.melviza.music.player.local.player.net;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import free.music.offline.business.remote.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.InAppConfig;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;
import online.melviza.music.player.local.player.data.RatingConfig;
import online.melviza.music.player.local.player.family.model.FamilyAppList;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.net.model.AdRateConfig;
import online.melviza.music.player.local.player.net.model.DownResponse;
import online.melviza.music.player.local.player.net.model.FreezeConfig;
import online.melviza.music.player.local.player.net.model.HotWordConfig;
import online.melviza.music.player.local.player.net.model.HotWordsResponse;
import online.melviza.music.player.local.player.net.model.IpModel;
import online.melviza.music.player.local.player.net.model.PageResponse;
import online.melviza.music.player.local.player.net.model.QuickSurveyConfig;
import online.melviza.music.player.local.player.net.model.ResultCodeModel;
import online.melviza.music.player.local.player.net.model.ThemeListResponse;
import online.melviza.music.player.local.player.net.model.UpdateInfo;
import online.melviza.music.player.local.player.net.model.VersionConfig;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomClass;

public interface MainApi {
    @GET("isInIplibNew")
    Observable<ResultCodeModel> isInIplib();

    /**
     * The caller's version number is sent as the version query parameter.
     */
    @GET("codeInfo")
    Observable<IpModel> getCodeInfo(@Query("version") int version);

    @GET("play/new")
    Observable<BaseResponse<InAppConfig>> getPlay();

    @GET("update/new")
    Observable<BaseResponse<UpdateInfo>> getUpdate(@Query("version") int versionCode);

    @GET("sheild/new")
    Observable<BaseResponse<VersionConfig>> getShield();

    @GET("freeze/new")
    Observable<BaseResponse<FreezeConfig>> getFreeze(@Query("version") int version);

    /**
     * The String argument is sent as the "ip" query parameter.
     */
    @GET("ratings/new")
    Observable<BaseResponse<RatingConfig>> getRatings(@Query("ip") String ipLibVersion);

    @GET("search/new")
    Observable<BaseResponse<HotWordConfig>> getSearch(@Query("version") int version);

    /**
     * max-age=86400 (one day) lets a client with a cache reuse a stored reply up to a day old. On
     * getCachedFreeService, CacheInterceptor also copies this directive onto the reply's headers.
     */
    @GET("sm/hot_words")
    @Headers("Cache-Control: max-age=86400")
    Observable<BaseResponse<String>> getHotWords(@Query("version") int version);

    /**
     * Returns a ThemeListResponse directly rather than wrapped in BaseResponse.
     */
    @GET("sm/theme")
    Observable<ThemeListResponse> getTheme(@Query("version") int version);

    /**
     * Both type arguments of DownResponse are AdRateConfig, and the app's version code is sent as
     * app_version_code.
     */
    @GET("control/new")
    Observable<DownResponse<AdRateConfig, AdRateConfig>> getControl(@Query("app_version_code") int appVersionCode);

    @GET("quicksurvey/new")
    Observable<BaseResponse<QuickSurveyConfig>> getQuickSurvey(@Query("version") int versionCode);

    /**
     * Cached up to one day. The language travels in the "l" parameter, and OkHttp's cache keys on
     * the full URL, so each language and version pair gets its own cache entry.
     */
    @GET("sm/plist")
    @Headers("Cache-Control: max-age=86400")
    public Observable<OnlineMusicBean> getPlaylist(@Query("version") int version, @Query("l") String language);

    /**
     * 1800 seconds is 30 minutes.
     */
    @GET("contents/hotwords")
    @Headers("Cache-Control: max-age=1800")
    Observable<BaseResponse<HotWordsResponse>> getContentHotWords(@Query("version") int version);

    /**
     * Paging here is keyed by an item id sent as _id together with direction and page_size, unlike
     * the page-number paging of the artist endpoints.
     */
    @GET("sm/shortVideo")
    Observable<BaseResponse<List<ListVideo>>> getShortVideos(@Query("version") int version,
                                                             @Query("page_size") int pageSize,
                                                             @Query("direction") int direction, @Query("_id") long firstId);

    /**
     * Shares its path with the GET below. Only the GET carries a cache directive (21600 s is 6
     * hours), and both wrap results in PageResponse rather than BaseResponse.
     */
    @POST("sm/online_music_local")
    Observable<PageResponse<Object>> postOnlineMusicLocal(@Query("music_id") long musicId);

    @GET("sm/online_music_local")
    @Headers("Cache-Control: max-age=21600")
    Observable<PageResponse<List<String>>> getOnlineMusicLocal(@Query("music_id") long musicId);

    /**
     * 259200 s is 3 days. classes is a single caller-built string, so different class sets produce
     * different URLs and separate cache entries.
     */
    @GET("sm/customMusic")
    @Headers("Cache-Control: max-age=259200")
    Observable<BaseResponse<ArrayList<CustomizedMusicList>>> getCustomMusic(@Query("classes") String classes,@Query("version") int version);

    /**
     * 1000 seconds is a little under 17 minutes.
     */
    @GET("sm/customClass")
    @Headers("Cache-Control: max-age=1000")
    Observable<BaseResponse<ArrayList<CustomClass>>> getCustomClasses(@Query("l") String language,@Query("version") int version);

    @GET("store/new")
    Observable<BaseResponse<FamilyAppList>> getStore(@Query("version") int version);

    /**
     * The three artist endpoints accept cached replies up to 60 seconds old and page by page
     * number and page_size.
     */
    @GET("sm/artist/artist")
    @Headers("Cache-Control: max-age=60")
    Observable<BaseResponse<ArrayList<CloudArtist>>> getArtists(@Query("page") int page,
                                                                @Query("page_size") int pageSize);

    @GET("sm/artist/song")
    @Headers("Cache-Control: max-age=60")
    Observable<BaseResponse<ArrayList<String>>> getArtistSongs(@Query("at_id") int artistId,
                                                               @Query("page") int page,
                                                               @Query("page_size") int pageSize);

    /**
     * Same paging as getArtistSongs, but the artist's albums are mapped into OnlineArtistAlbum
     * objects.
     */
    @GET("sm/artist/album")
    @Headers("Cache-Control: max-age=60")
    Observable<BaseResponse<ArrayList<OnlineArtistAlbum>>> getArtistAlbums(@Query("at_id") int artistId,
                                                                           @Query("page") int page,
                                                                           @Query("page_size") int pageSize);

    /**
     * The yes/no result arrives as a Boolean inside BaseResponse. version, organic and cid are all
     * sent as query integers.
     */
    @GET("sm/downloadNew")
    Observable<BaseResponse<Boolean>> checkDownload(@Query("version") int version,@Query("organic") int organic,@Query("cid") int cid);
}
