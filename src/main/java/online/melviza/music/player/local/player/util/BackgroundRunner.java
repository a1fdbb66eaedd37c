package online.melviza.music.player.local.player.util;

import f.f_2;
import f.l;
import free.music.offline.business.observer.BaseObserver;

public class BackgroundRunner {
    /**
     * runnable runs only from the String callback. The Throwable callback is empty, so nothing is
     * logged or reported there.
     */
    public static void runAsync(final Runnable runnable) {
        f_2.a("").a(f.a.b.a_2.a()).b(f.a.b.a_2.a()).b(new l<String>() {
            @Override
            public void I_() {

            }

            @Override
            public void a(Throwable e) {

            }

            @Override
            public void a(String s) {
                runnable.run();
            }
        });
    }

    public static void runAsyncCompat(final Runnable runnable) {
        f_2.a("").a(f.g.a_2.c()).b(f.g.a_2.c()).a(new BaseObserver<String>(){
            @Override
            public void a(String s) {
                super.a(s);
                runnable.run();
            }});
    }
}
