package online.melviza.music.player.local.player.callback;

import free.music.offline.logging.Logger;
import rx.Subscriber;

/**
 * Subscriber for server and sync requests. Results are ignored unless a subclass overrides
 * onNext; failures are only logged, so a request can be fired with a bare new ApiSubscriber().
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("ApiSubscriber", String.valueOf(e));
    }

    @Override
    public void onCompleted() {
    }
}
