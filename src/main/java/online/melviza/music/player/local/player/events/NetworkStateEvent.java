package online.melviza.music.player.local.player.events;

/**
 * Posted on the event bus by PlayService on every connectivity change.
 */
public class NetworkStateEvent {

    /**
     * Whether a network connection is available now.
     */
    public final boolean available;

    public NetworkStateEvent(boolean available) {
        this.available = available;
    }
}
