package online.melviza.music.player.local.player.net.interceptor;

import android.content.Context;

import b.aa;
import b.ac;
import b.u;

import free.music.offline.business.utils.AppInfoUtils;

import java.io.IOException;

import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.util.ContextHolder;

/**
 * Adds the language, signature, package name and version code headers to every request.
 */
public class CommonParamsInterceptor implements u {
    /**
     * Context, signature and version code are looked up again on every request, so each request
     * carries the current values.
     */
    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        Context context = ContextHolder.getContext();
        String sign = AppInfoUtils.buildSign(AppInfoUtils.getSignature(context));
        String pkg = context.getPackageName();
        // The four values are attached by name; the version code is sent as its decimal string.
        return chain.a(request.e().b("lang", SettingsManager.getInstance().getLanguage())
                .b("sign",sign)
                .b("package-name",pkg)
                .b("app-version-code", String.valueOf(AppInfoUtils.getVersionCode(context,pkg))).a());
    }

}
