/*
 * Lazily builds one shared Retrofit implementation of LastFmService, with RxJava call adapters and
 * Gson parsing, and returns that same instance on every later call.
 */
package online.melviza.music.player.local.player.lastfm;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class LastFmClient {

    private static LastFmService service;

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LastFmService getService(Context context) {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(600L, TimeUnit.SECONDS)
                    .connectTimeout(600L, TimeUnit.SECONDS)
                    .addInterceptor(new okhttp3.logging.HttpLoggingInterceptor()
                            .setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC))
                    .build();

            service = new Retrofit.Builder()
                    .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("lastfm.base.url", "http://ws.audioscrobbler.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                     .create(LastFmService.class);
        }
        return service;
    }
}
