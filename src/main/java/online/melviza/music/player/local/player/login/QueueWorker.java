/*
 * Base for the sync queues: items wait in a LinkedBlockingQueue and in-flight Rx work sits in a
 * CompositeSubscription, and isRunning reports whether that composite holds anything. Subclasses
 * drain the items in processNext.
 */
package online.melviza.music.player.local.player.login;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import rx.subscriptions.CompositeSubscription;

public abstract class QueueWorker<T> {
    protected final BlockingQueue<T> pending = new LinkedBlockingQueue<>();
    protected CompositeSubscription subscription = new CompositeSubscription();

    public void enqueueAll(List<T> playLists) {
        pending.addAll(playLists);
    }

    public void enqueue(T playLists) {
        pending.add(playLists);
    }

    public void cancel() {
        pending.clear();
        if (subscription.hasSubscriptions()) {
            // clear unsubscribes the work but leaves the composite usable for later adds.
            subscription.clear();
        }
    }

    public boolean isRunning() {
        return subscription.hasSubscriptions();
    }

    protected abstract void processNext();
}
