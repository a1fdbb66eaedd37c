/*
 * Rx observer base that ignores items and completion and only logs an error's text under the tag
 * BaseObserver, so subclasses override just the callbacks they need.
 */
package free.music.offline.business.observer;

import free.music.offline.logging.Logger;
import rx.Observer;

public class BaseObserver<T> implements Observer<T> {
    @Override
    public void onNext(T o) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.info("BaseObserver",e.toString());
    }

    @Override
    public void onCompleted() {

    }

}
