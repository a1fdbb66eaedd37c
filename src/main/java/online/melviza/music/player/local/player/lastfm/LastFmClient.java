package online.melviza.music.player.local.player.lastfm;

import android.content.Context;

import b.x;

import e.a.a.i;
import e.n;

import java.util.concurrent.TimeUnit;

public class LastFmClient {

    private static LastFmService service;

    /**
     * Builds one shared service on first call. Synchronized, so concurrent first calls still
     * create only one.
     */
    public static synchronized LastFmService getService(Context context) {
        if (service == null) {
            x client = new x.a_2()
                    .b(600L, TimeUnit.SECONDS)
                    .a(600L, TimeUnit.SECONDS)
                    .a(new b.b.a_2()
                            .a(b.b.a_2.a_3.BASIC))
                    .a();

            service = new n.a_2()
                    .a(e.b.a.a_2.a())
                    .a("http://ws.audioscrobbler.com/")
                    .a(i.a())
                    .a(client)
                    .a()
                     .a(LastFmService.class);
        }
        // Later calls return the first instance and ignore their own context.
        return service;
    }
}
