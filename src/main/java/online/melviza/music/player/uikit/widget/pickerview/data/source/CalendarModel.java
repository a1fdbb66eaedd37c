package online.melviza.music.player.uikit.widget.pickerview.data.source;

import java.util.Calendar;

import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;

/**
 * The ranges of a date-time picker's wheels: from the minute the model is made (no earlier time
 * can be picked) to the end of the year ten years on. Months run 1..12. Each range depends on the
 * values picked on the wheels before it: in the first year months start at the current month, in
 * the first month days start today, and so on.
 */
public class CalendarModel {

    private static final int YEARS_AHEAD = 10;

    /** A point in time split into wheel values; month is 1-based. */
    public static class WheelDate {
        public final int year;
        public final int month;
        public final int day;
        public final int hour;
        public final int minute;

        WheelDate(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }

    private final WheelDate min;

    /** The options carry no range settings; the range starts now. */
    public CalendarModel(PickerOptions options) {
        this.min = new WheelDate(Calendar.getInstance());
    }

    /** The date the wheels start on: the earliest one. */
    public WheelDate getCurrentDate() {
        return min;
    }

    public int getMinYear() {
        return min.year;
    }

    public int getMaxYear() {
        return min.year + YEARS_AHEAD;
    }

    public int getMinMonth(int year) {
        return isMinYear(year) ? min.month : 1;
    }

    public int getMaxMonth(int year) {
        return 12;
    }

    public int getMinDay(int year, int month) {
        return isMinMonth(year, month) ? min.day : 1;
    }

    /** The number of days in the month, e.g. 29 for February 2028. */
    public int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMinHour(int year, int month, int day) {
        return isMinDay(year, month, day) ? min.hour : 0;
    }

    public int getMaxHour(int year, int month, int day) {
        return 23;
    }

    public int getMinMinute(int year, int month, int day, int hour) {
        return isMinHour(year, month, day, hour) ? min.minute : 0;
    }

    public int getMaxMinute(int year, int month, int day, int hour) {
        return 59;
    }

    public boolean isMinYear(int year) {
        return year == min.year;
    }

    public boolean isMinMonth(int year, int month) {
        return isMinYear(year) && month == min.month;
    }

    public boolean isMinDay(int year, int month, int day) {
        return isMinMonth(year, month) && day == min.day;
    }

    public boolean isMinHour(int year, int month, int day, int hour) {
        return isMinDay(year, month, day) && hour == min.hour;
    }
}
