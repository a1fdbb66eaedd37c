/*
 * Builds and caches two SoundCloudService clients, one per base URL. Each has an RxJava call
 * adapter, Gson conversion and an OkHttp client with 600-second read and connect timeouts and
 * basic request logging. Both getters are static synchronized on the same class, so concurrent
 * first calls still build one instance each, and later calls return the cached one.
 */
package online.melviza.music.player.local.player.soundcloud;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class SoundCloudServiceFactory {

    private static SoundCloudService apiV1;

    private static SoundCloudService apiV2;

    /**
     * The base URL is read from the soundcloud.base.url system property only on the first call;
     * once apiV1 is cached, changing the property has no effect.
     */
    public static synchronized SoundCloudService getApiV1() {
        if (null != apiV1) {
            return apiV1;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(600L, TimeUnit.SECONDS)
                .connectTimeout(600L, TimeUnit.SECONDS)
                .addInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC)).build();


        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("soundcloud.base.url", "http://api.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        apiV1 = retrofit.create(SoundCloudService.class);
        return apiV1;
    }

    /**
     * Built the same way as getApiV1 but from soundcloud.v2.base.url; each instance owns its own
     * OkHttp client.
     */
    public static synchronized SoundCloudService getApiV2() {
        if (null != apiV2) {
            return apiV2;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(600L, TimeUnit.SECONDS)
                .connectTimeout(600L, TimeUnit.SECONDS)
                .addInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC)).build();


        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("soundcloud.v2.base.url", "https://api-v2.soundcloud.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        apiV2 = retrofit.create(SoundCloudService.class);
        return apiV2;
    }
}
