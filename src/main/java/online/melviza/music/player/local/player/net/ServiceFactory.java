package online.melviza.music.player.local.player.net;

import android.content.Context;
import android.text.TextUtils;

import b.Cache;
import b.CacheControl;
import b.Interceptor;
import b.OkHttpClient;
import b.Request;
import b.Response;

import b.b.HttpLoggingInterceptor;

import e.Retrofit;
import e.a.a.GsonConverterFactory;
import e.b.a.RxJavaCallAdapterFactory;

import free.music.offline.business.net.RxCallAdapterFactory;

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

    public static synchronized MainApi getFreeService(Context context) {
        if (freeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    b(15, TimeUnit.SECONDS).
                    a(15, TimeUnit.SECONDS)
                    .a(new CommonParamsInterceptor())
                    .a(new HttpLoggingInterceptor().a(HttpLoggingInterceptor.Level.BASIC))
                    .a(new Cache(new File(context.getCacheDir(), "/ixrevan/request/"), 10 * 1024 * 1024)).a();
            freeService = new Retrofit.Builder().a(RxCallAdapterFactory.create())
                    .a("http://www.music-api.example/api/ixrevan/")
                    .a(GsonConverterFactory.a())
                    .a(client)
                    .a().a(MainApi.class);
        }
        return freeService;
    }

    public static synchronized MainApi getSecondaryService() {
        if (secondaryService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    b(15, TimeUnit.SECONDS).
                    a(15, TimeUnit.SECONDS)
                    .a(new CommonParamsInterceptor())
                    .a(new HttpLoggingInterceptor().a(HttpLoggingInterceptor.Level.BASIC)).a();
            secondaryService = new Retrofit.Builder().a(RxCallAdapterFactory.create())
                    .a("http://www.music-backup.example/")
                    .a(GsonConverterFactory.a())
                    .a(client)
                    .a().a(MainApi.class);
        }
        return secondaryService;
    }

    public static synchronized MainApi getCachedFreeService(Context context) {
        if (cachedFreeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    b(15, TimeUnit.SECONDS).
                    a(15, TimeUnit.SECONDS)
                    .a(new CommonParamsInterceptor())
                    .a(new HttpLoggingInterceptor().a(HttpLoggingInterceptor.Level.NONE))
                    .a(new CacheInterceptor(context))
                    .b(new CacheInterceptor(context))
                    .a(new Cache(new File(context.getCacheDir(), "/ixrevan/request/"), 10 * 1024 * 1024)).a();
            cachedFreeService = new Retrofit.Builder().a(RxJavaCallAdapterFactory.a())
                    .a("http://www.music-api.example/")
                    .a(GsonConverterFactory.a())
                    .a(client)
                    .a().a(MainApi.class);
        }
        return cachedFreeService;
    }

    public static synchronized MainApi getPlainFreeService() {
        if (plainFreeService == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    b(15, TimeUnit.SECONDS).
                    a(15, TimeUnit.SECONDS)
                    .a(new CommonParamsInterceptor())
                    .a(new HttpLoggingInterceptor().a(HttpLoggingInterceptor.Level.NONE))
                    .a();
            plainFreeService = new Retrofit.Builder().a(RxCallAdapterFactory.create())
                    .a("http://www.music-api.example/")
                    .a(GsonConverterFactory.a())
                    .a(client)
                    .a().a(MainApi.class);
        }
        return plainFreeService;
    }

    private static class CacheInterceptor implements Interceptor {
        private Context context;

        public CacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.a();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                request = request.e()
                        .a(CacheControl.b_4)
                        .a();

                //时间单位在方法外面
                CacheControl cc = new CacheControl.Builder()//设置top-stale为一周
                        .b()
                        .a(60 * 60 * 24 * 7, TimeUnit.SECONDS)
                        .c();

                request = request.e()
                        .a(cc)
                        .a();
            }
            Response response = chain.a(request);
            String cache = request.f().toString();
            if (TextUtils.isEmpty(cache)) {
                return response.i()
                        .b("Pragma")
                        .b("Cache-Control")
                        .a("Cache-Control", "public, max-age=" + 60 * 60 * 24)
                        .a();
            } else {
                return response.i()
                        .b("Cache-Control", cache)
                        .b("Pragma")
                        .a();
            }
        }
    }

}
