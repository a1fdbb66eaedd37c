package free.music.offline.common.event;

/**
 * Settings handed to EventBusManager.initialize when the application starts.
 */
public class BusConfig {

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
