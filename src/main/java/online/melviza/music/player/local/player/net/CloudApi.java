/*
 * Declares the cloud-sync endpoints for playlist categories, the songs in them, online music
 * entries, custom classes, file upload, login and logout, which Retrofit implements through
 * ApiClient.getApi. Each method returns an RxJava Observable that makes its HTTP call when
 * subscribed, with the JSON reply mapped by Gson, mostly into BaseResponse. Session cookies are
 * not passed here; ApiClient's interceptors attach and save them.
 */
package online.melviza.music.player.local.player.net;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

import free.music.offline.business.remote.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.melviza.music.player.local.player.data.CloudMusic;
import online.melviza.music.player.local.player.data.CloudOnlinePlayList;
import online.melviza.music.player.local.player.data.CloudPlayList;
import online.melviza.music.player.local.player.data.NewCloudPlayList;
import online.melviza.music.player.local.player.data.PlayListIdRef;
import online.melviza.music.player.local.player.data.UrlResponse;
import online.melviza.music.player.local.player.data.UserIdRef;

public interface CloudApi {

    @GET("sm/cloud_category")
    Observable<BaseResponse<List<CloudPlayList>>> getCloudCategories();

    /**
     * Several ids travel in one query string parameter, and the caller builds that string.
     */
    @DELETE("sm/cloud_category_batch")
    Observable<BaseResponse<Object>> deleteCloudCategoryBatch(@Query("mc_ids") String ids);

    @FormUrlEncoded
    @POST("sm/cloud_category")
    Observable<BaseResponse<PlayListIdRef>> createCloudCategory(@Field("sort") long sort,
                                                                @Field("cat_type") int type, @Field("cover") String cover, @Field("name") String name);

    @FormUrlEncoded
    @PUT("sm/cloud_category")
    Observable<BaseResponse<Object>> updateCloudCategory(@Field("sort") long sort,
                                                         @Field("mc_id") long id, @Field("cover") String cover, @Field("name") String name);

    @PUT("sm/cloud_category_batch")
    Observable<BaseResponse<Object>> updateCloudCategoryBatch(@Body HashMap<String, Long> params);

    /**
     * The category is picked by mc_id, and the songs to remove travel as one mp_ids string.
     */
    @DELETE("sm/cloud_play")
    Observable<BaseResponse<Object>> deleteCloudPlay(@Query("mc_id") long id, @Query("mp_ids") String listIds);

    @GET("sm/cloud_play")
    Observable<BaseResponse<List<CloudMusic>>> getCloudPlay(@Query("mc_id") long id);

    @FormUrlEncoded
    @POST("sm/cloud_play")
    Observable<BaseResponse<Map<String, Integer>>> createCloudPlay(@Field("data") String data);

    /**
     * Unlike createCloudPlay, the data string goes in the URL query rather than the body.
     */
    @PUT("sm/cloud_play")
    Observable<BaseResponse<Object>> updateCloudPlay(@Query("data") String data);

    @GET("user/logout")
    Observable<BaseResponse<Object>> logout();

    /**
     * The credentials are sent as query parameters of a POST with no body.
     * ReceivedCookiesInterceptor keeps a Set-Cookie from this reply only if LoginManager already
     * reports a login when the reply arrives.
     */
    @POST("user/auth")
    Observable<BaseResponse<UserIdRef>> auth(@Query("openid") String openid, @Query("token") String token,
                                             @Query("platform") int platform, @Query("package_name") String package_name);

    /**
     * A multipart upload of one part; its reply type is UrlResponse rather than a BaseResponse
     * wrapper.
     */
    @Multipart
    @POST("sm/file_upload")
    Observable<UrlResponse> uploadFile(@Part MultipartBody.Part file);

    @POST("sm/cloud_category_batch")
    Observable<BaseResponse<Map<String, Integer>>> createCloudCategoryBatch(@Body List<NewCloudPlayList> body);

    @POST("sm/online_music")
    Observable<BaseResponse<Map<String, Long>>> createOnlineMusic(@Body List<CloudOnlinePlayList> list);

    @PUT("sm/online_music")
    Observable<BaseResponse<Object>> updateOnlineMusic(@Body Map<String, Long> params);

    @HTTP(method = "DELETE", path = "sm/online_music", hasBody = true)
    Observable<BaseResponse<Object>> deleteOnlineMusic(@Body Long[] ids);

    @GET("sm/online_music")
    Observable<BaseResponse<List<CloudOnlinePlayList>>> getOnlineMusic();


    @GET("sm/class_custom")
    Observable<BaseResponse<List<Long>>> getClassCustom();

    /**
     * Sends the chosen class ids as a JSON array; getClassCustom reads the list back as Long
     * values.
     */
    @POST("sm/class_custom")
    Observable<BaseResponse<Object>> createClassCustom(@Body List<Long> classIds);

}
