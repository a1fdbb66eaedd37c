package online.melviza.music.player.local.player.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    private static final SimpleDateFormat FULL_FOMATOR = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat toDayFomator = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static String padZero(int number) {
        if(number >= 0 && number < 10) {
            return "0" + Integer.toString(number);
        }
        return Integer.valueOf(number) + "";
    }

    public static int toHours(long duration) {
        return (int) (duration / 3600);
    }

    public static int toMinutesPart(long duration) {
        return (int) ((duration % 3600) / 60);
    }

    public static int toSecondsPart(long duration) {
        return (int) (duration % 60);
    }

    public static com.google.api.client.util.DateTime threeMonthsAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        Date threeMonthsAgo = calendar.getTime();
        return new com.google.api.client.util.DateTime(threeMonthsAgo);
    }

    public static com.google.api.client.util.DateTime sixMonthsAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        Date sixMonthsAgo = calendar.getTime();
        return new com.google.api.client.util.DateTime(sixMonthsAgo);
    }

    public static Date todayStart() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String formatDuration(String format, long millis) {
        int minutes1 = (int)((millis / ( 60 * 1000)));
        int seconds1 = (int) ((millis / 1000) % 60);
        String minutes = String.format(Locale.getDefault(), "%02d", minutes1);
        String seconds = String.format(Locale.getDefault(), "%02d", seconds1);
        String ft = format.replace("mm", minutes);
        ft = ft.replace("ss", seconds);
        return ft;
    }

    // Parses an ISO 8601 duration such as "PT1H2M3S" into "mm:ss"
    public static String parseIsoDuration(String duration) {
        try {
            if(duration.startsWith("PT")) {
                duration = duration.substring(2);
            }
            int hours = 0;
            if(!TextUtils.isEmpty(duration)) {
                if(duration.indexOf("H") != -1) {
                    String timeStamp[] = duration.split("H");
                    if(timeStamp.length > 0) {
                        hours = Integer.parseInt(timeStamp[0]);
                    }
                    if(timeStamp.length > 1) {
                        duration = timeStamp[1];
                    }
                }
            }
            int minutes = 0;
            if(!TextUtils.isEmpty(duration)) {
                if(duration.indexOf("M") != -1) {
                    String timeStamp[] = duration.split("M");
                    if(timeStamp.length > 0) {
                        minutes = Integer.parseInt(timeStamp[0]);
                    }
                    if(timeStamp.length > 1) {
                        duration = timeStamp[1];
                    }
                }
            }
            int seconds = 0;
            if(!TextUtils.isEmpty(duration)) {
                if(duration.indexOf("S") != -1) {
                    String timeStamp[] = duration.split("S");
                    if(timeStamp.length > 0) {
                        seconds = Integer.parseInt(timeStamp[0]);
                    }
                }
            }
            long millis = hours * 3600000L + minutes * 60000L + seconds * 1000L;
            return formatDuration("mm:ss", millis);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isExpired(long gap, long timestamp) {
        return (Math.abs(gap - System.currentTimeMillis()) >= timestamp);
    }

    public static long hoursToMillis(int hours) {
        return hours * 60L * 60 * 1000;
    }
}
