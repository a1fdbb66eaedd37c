package free.music.offline.business.observer;

import free.music.offline.logging.Logger;
import reactive.EventObserver;

public class BaseObserver<T> implements EventObserver<T> {
    @Override
    public void onNext(T o) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.info("BaseObserver",e.toString());
    }

    @Override
    public void onComplete() {

    }

}
