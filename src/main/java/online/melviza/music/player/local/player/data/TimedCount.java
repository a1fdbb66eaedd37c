package online.melviza.music.player.local.player.data;

/**
 * How many times something was done, and when it was last done (epoch millis). Stored as JSON
 * in the preferences.
 */
public class TimedCount {

    private int count;
    private long time;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
