/*
 * Builds one shared Retrofit client for CloudApi and keeps the account's session cookie going
 * across calls. getApi creates the client on first use. Every request then gets the cookie string
 * stored in AppPrefs attached to it. Each response either replaces that stored string from its
 * Set-Cookie headers or clears it when LoginManager reports no login. The two cookie interceptors
 * share state only through AppPrefs, so a cookie saved from one response goes out with the next
 * request.
 */
package online.melviza.music.player.local.player.net;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.net.interceptor.CommonParamsInterceptor;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ApiClient {

    /**
     * Created by getApi on its first call and reused for the life of the process.
     */
    private static CloudApi api;

    public static CloudApi getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new AddCookieInterceptor())
                    .addInterceptor(new ReceivedCookiesInterceptor())
                    .addInterceptor(new CommonParamsInterceptor())
                    .followRedirects(false)
                    .retryOnConnectionFailure(true).build();
            api = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty("server.base.url", "http://www.music-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(CloudApi.class);
        }
        return api;
    }

    /**
     * 添加cookie
     */
    private static class AddCookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //取出本地存储的cookie，添加到request中
            Request.Builder builder = chain.request().newBuilder();

            String cookie = AppPrefs.getAccountCookies();
            // A null or empty stored value adds no header, so a logged-out client sends no cookie.
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("cookie", cookie);
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * 保存cookie
     */
    private static class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //取得了cookie，接下来就要保存这个cookie
            Response originalResponse = chain.proceed(chain.request());
            Log.d("http", "originalResponse" + originalResponse.toString());
            // When logged in, the stored cookie is replaced only if the response carries
            // Set-Cookie headers; otherwise the old one is kept. When logged out, an empty string
            // is stored so that AddCookieInterceptor stops sending a cookie.
            if (LoginManager.getInstance().isHandlerLoggedIn()) {
                if (!originalResponse.headers("set-cookie").isEmpty()) {
                    final StringBuffer cookieBuffer = new StringBuffer();
                    // Keeps the name=value part before the first ';' of each header and adds ';'
                    // after each one, so "a=1; Path=/" and "b=2; HttpOnly" become "a=1;b=2;".
                    // Observable.from with no scheduler emits on this thread, so the buffer is
                    // complete before it is saved.
                    Observable.from(originalResponse.headers("set-cookie")).map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            String[] cookieArray = s.split(";");
                            return cookieArray[0];
                        }
                    }).subscribe(new Action1<String>() {
                        @Override
                        public void call(String cookie) {
                            cookieBuffer.append(cookie).append(";");
                        }
                    });

                    //保存cookie
                    AppPrefs.setAccountCookies(cookieBuffer.toString());
                    Log.d("http", "ReceivedCookiesInterceptor");
                }
            } else {
                AppPrefs.setAccountCookies("");
            }

            return originalResponse;
        }
    }
}
