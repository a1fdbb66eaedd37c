package online.melviza.music.player.local.player.alarm;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The device's time zone, chosen so that the local time is now the given time of day. */
public final class LocalTime {
    private LocalTime() {
    }

    public static void at(int hour, int minute) {
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        long offset = Math.floorMod((hour * 60 + minute) * 60 * 1000L - Math.floorMod(now, day), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Device"));
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) != hour) {
            throw new AssertionError("no time zone for " + hour + ":" + minute);
        }
    }
}
