package online.melviza.music.player.local.player.callback;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import rx.Subscriber;

/**
 * Library-change event, and the subscriber that announces it. Subscribed to a database or
 * playlist job, it posts itself on the event bus once the job completes, so every screen with an
 * onEvent(MessageEvent) handler reloads. The action says what changed ("ADD_MUSIC_EVENT",
 * "MUSIC_FAVORITE_EVENT", "RECENT_PLAY_ADD_EVENT", ...); it is null for a plain "library changed"
 * event. Subclasses override onNext, onError or onCompleted and call super.
 */
public class MessageEvent<T> extends Subscriber<T> {

    private String action;

    public MessageEvent() {
    }

    public MessageEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * Sets the action and posts this event at once, before the job completes.
     */
    protected void postEvent(String action) {
        this.action = action;
        EventBusManager.getInstance().post(this);
    }

    @Override
    public void onNext(T value) {
    }

    /**
     * An error ends the job without an event; subclasses that still want the reload call
     * onCompleted themselves.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("MessageEvent", String.valueOf(e));
    }

    @Override
    public void onCompleted() {
        EventBusManager.getInstance().post(this);
    }
}
