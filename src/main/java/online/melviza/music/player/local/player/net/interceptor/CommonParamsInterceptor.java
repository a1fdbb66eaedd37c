/*
 * OkHttp interceptor that copies each outgoing request and adds four headers before passing it on
 * down the chain. The header values come from two places: the language code from the settings
 * singleton, and the signature, package name and version code from the application context. It
 * keeps no state, so every value is looked up again on each request.
 */
package online.melviza.music.player.local.player.net.interceptor;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import free.music.offline.business.utils.AppInfoUtils;

import java.io.IOException;

import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Adds the language, signature, package name and version code headers to every request.
 */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Context context = AppContext.getContext();
        // The signing signature is read and turned into a header string on every call; nothing
        // here caches it between requests.
        String sign = AppInfoUtils.buildSign(AppInfoUtils.getSignature(context));
        String pkg = context.getPackageName();
        // addHeader appends rather than replaces, so a request that already has one of these
        // header names ends up with two values for it.
        return chain.proceed(request.newBuilder().addHeader("lang", SettingsManager.getInstance().getLanguageCode())
                .addHeader("sign",sign)
                .addHeader("package-name",pkg)
                .addHeader("app-version-code", String.valueOf(AppInfoUtils.getVersionCode(context,pkg))).build());
    }

}
