package online.melviza.music.player.local.player.timer.model;

/**
 * A custom sleep timer length picked in the timer dialog, as hours and minutes.
 */
public class TimerSetting {

    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long toMillis() {
        return (hour * 60L + minute) * 60 * 1000;
    }
}
