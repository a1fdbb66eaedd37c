/*
 * Runs a Runnable once through a one-item RxJava Observable, either on the Android main thread
 * (runAsync) or on the io scheduler (runAsyncCompat).
 */
package online.melviza.music.player.local.player.util;

import rx.Observable;
import rx.Subscriber;
import free.music.offline.business.observer.BaseObserver;

public class BackgroundRunner {
    /**
     * runnable runs only from the String callback. The Throwable callback logs any failure it
     * receives.
     */
    public static void runAsync(final Runnable runnable) {
        // Both subscribeOn and observeOn name the main thread, so the runnable runs on the main
        // thread, not on a background thread.
        Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.e("BackgroundRunner", "runAsync runnable failed", e);
            }

            @Override
            public void onNext(String s) {
                runnable.run();
            }
        });
    }

    public static void runAsyncCompat(final Runnable runnable) {
        // Runs on an io pool thread, and BaseObserver's own onNext runs before the runnable.
        Observable.just("").observeOn(rx.schedulers.Schedulers.io()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<String>(){
            @Override
            public void onNext(String s) {
                super.onNext(s);
                runnable.run();
            }});
    }
}
