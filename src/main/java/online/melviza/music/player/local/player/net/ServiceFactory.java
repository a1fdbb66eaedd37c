/*
 * Builds and keeps four Retrofit MainApi instances that differ in base URL, logging and HTTP
 * caching, plus one OkHttp disk cache that two of them share. Each getter is synchronized and
 * builds its client only on the first call. Later calls return the same instance, and any new
 * Context they pass is ignored. getFreeService and getCachedFreeService attach the single Cache
 * from getRequestCache. Only getCachedFreeService adds CacheInterceptor, which reads from the
 * cache while offline and rewrites Cache-Control on responses. getSecondaryService targets the
 * backup host, and getPlainFreeService has no cache.
 */
package online.melviza.music.player.local.player.net;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;


import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import online.melviza.music.player.local.player.net.interceptor.CommonParamsInterceptor;
import online.melviza.music.player.local.player.util.NetworkUtils;

public class ServiceFactory {

    private static MainApi freeService;
    private static MainApi secondaryService;
    private static MainApi cachedFreeService;
    private static MainApi plainFreeService;
    /**
     * A single Cache object per directory. Both cached clients reuse this instance rather than
     * each opening the same folder.
     */
    private static Cache requestCache;

    private static synchronized Cache getRequestCache(Context context) {
        if (requestCache == null) {
            // Stored under the app's cache directory and capped at 10 * 1024 * 1024 = 10,485,760
            // bytes; OkHttp evicts older entries beyond that size.
            requestCache = new Cache(new File(context.getCacheDir(), "/ixrevan/request/"), 10 * 1024 * 1024);
        }
        return requestCache;
    }

    public static synchronized MainApi getFreeService(Context context) {
        if (freeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CommonParamsInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .cache(getRequestCache(context)).build();
            freeService = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("server.base.url", "http://www.music-api.example/") + "api/ixrevan/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(MainApi.class);
        }
        return freeService;
    }

    public static synchronized MainApi getSecondaryService() {
        if (secondaryService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CommonParamsInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)).build();
            secondaryService = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("server.backup.base.url", "http://www.music-backup.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(MainApi.class);
        }
        return secondaryService;
    }

    public static synchronized MainApi getCachedFreeService(Context context) {
        if (cachedFreeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CommonParamsInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(new CacheInterceptor(context))
                    .addNetworkInterceptor(new CacheInterceptor(context))
                    .cache(getRequestCache(context)).build();
            cachedFreeService = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("server.base.url", "http://www.music-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(MainApi.class);
        }
        return cachedFreeService;
    }

    public static synchronized MainApi getPlainFreeService() {
        if (plainFreeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CommonParamsInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .build();
            plainFreeService = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("server.base.url", "http://www.music-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(MainApi.class);
        }
        return plainFreeService;
    }

    private static class CacheInterceptor implements Interceptor {
        /**
         * The Context given to the getter on its first call, kept for the life of the stored
         * client and used only for the network check.
         */
        private Context context;

        public CacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When NetworkUtils reports no network, the request may only be answered from the
            // cache. If nothing suitable is stored, OkHttp returns a 504 response without using
            // the network.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();

                //时间单位在方法外面
                CacheControl cc = new CacheControl.Builder()//设置top-stale为一周
                        .onlyIfCached()
                        .maxStale(60 * 60 * 24 * 7, TimeUnit.SECONDS)
                        .build();

                // Building again with cc replaces the FORCE_CACHE header set above, so the
                // one-week limit is the one that applies.
                request = request.newBuilder()
                        .cacheControl(cc)
                        .build();
            }
            Response response = chain.proceed(request);
            // Holds the request's Cache-Control directives as text: for example "max-age=86400"
            // from a MainApi @Headers annotation, the offline directives set above, or an empty
            // string when the request set none.
            String cache = request.cacheControl().toString();
            if (TextUtils.isEmpty(cache)) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + 60 * 60 * 24)
                        .build();
            } else {
                return response.newBuilder()
                        .addHeader("Cache-Control", cache)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }

}
