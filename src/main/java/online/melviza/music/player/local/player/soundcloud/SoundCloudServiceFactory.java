package online.melviza.music.player.local.player.soundcloud;

import b.x;

import e.a.a.i;
import e.n;

import java.util.concurrent.TimeUnit;

/**
 * Lazily builds one SoundCloudService per API host and caches it in a static field. Both getters
 * are synchronized on the class, so concurrent first calls still build each service at most once.
 */
public class SoundCloudServiceFactory {

    private static SoundCloudService apiV1;

    private static SoundCloudService apiV2;

    /**
     * Returns the cached v1 service, or builds it on the first call against the plain-HTTP host.
     */
    public static synchronized SoundCloudService getApiV1() {
        if (null != apiV1) {
            return apiV1;
        }

        x client = new x.a_2()
                .b(600L, TimeUnit.SECONDS)
                .a(600L, TimeUnit.SECONDS)
                .a(new b.b.a_2().a(b.b.a_2.a_3.BASIC)).a();


        n retrofit = new n.a_2()
                .a(e.b.a.a_2.a())
                .a("http://api.soundcloud.com")
                .a(i.a())
                .a(client)
                .a();

        apiV1 = retrofit.a(SoundCloudService.class);
        return apiV1;
    }

    /**
     * Same steps as getApiV1 but against the v2 HTTPS host. The two cached services are built and
     * stored independently.
     */
    public static synchronized SoundCloudService getApiV2() {
        if (null != apiV2) {
            return apiV2;
        }

        x client = new x.a_2()
                .b(600L, TimeUnit.SECONDS)
                .a(600L, TimeUnit.SECONDS)
                .a(new b.b.a_2().a(b.b.a_2.a_3.BASIC)).a();


        n retrofit = new n.a_2()
                .a(e.b.a.a_2.a())
                .a("https://api-v2.soundcloud.com")
                .a(i.a())
                .a(client)
                .a();

        apiV2 = retrofit.a(SoundCloudService.class);
        return apiV2;
    }
}
