package online.melviza.music.player.local.player.net;

import android.text.TextUtils;
import android.util.Log;

import b.Interceptor;
import b.OkHttpClient;
import b.Request;
import b.Response;

import e.Retrofit;
import e.a.a.GsonConverterFactory;
import e.b.a.RxJavaCallAdapterFactory;

import f.Observable;
import f.c.Action1;
import f.c.Func1;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.net.interceptor.CommonParamsInterceptor;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ApiClient {

    private static CloudApi api;

    public static CloudApi getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().
                    b(15, TimeUnit.SECONDS).
                    a(15, TimeUnit.SECONDS)
                    .a(new AddCookieInterceptor())
                    .a(new ReceivedCookiesInterceptor())
                    .a(new CommonParamsInterceptor())
                    .a(false)
                    .b(true).a();
            api = new Retrofit.Builder().a(RxJavaCallAdapterFactory.a())
                    .a("http://www.music-api.example/")
                    .a(GsonConverterFactory.a())
                    .a(client)
                    .a().a(CloudApi.class);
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
            Request.Builder builder = chain.a().e();

            String cookie = AppPrefs.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                builder.b("cookie", cookie);
            }

            return chain.a(builder.a());
        }
    }

    /**
     * 保存cookie
     */
    private static class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //取得了cookie，接下来就要保存这个cookie
            Response originalResponse = chain.a(chain.a());
            Log.d("http", "originalResponse" + originalResponse.toString());
            if (LoginManager.getInstance().isLoggedIn()) {
                if (!originalResponse.a("set-cookie").isEmpty()) {
                    final StringBuffer cookieBuffer = new StringBuffer();
                    Observable.a(originalResponse.a("set-cookie")).c(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            String[] cookieArray = s.split(";");
                            return cookieArray[0];
                        }
                    }).b(new Action1<String>() {
                        @Override
                        public void call(String cookie) {
                            cookieBuffer.append(cookie).append(";");
                        }
                    });

                    //保存cookie
                    AppPrefs.setCookie(cookieBuffer.toString());
                    Log.d("http", "ReceivedCookiesInterceptor");
                }
            } else {
                AppPrefs.setCookie("");
            }

            return originalResponse;
        }
    }
}
