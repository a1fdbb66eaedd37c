package online.melviza.music.player.local.player.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Map;

import online.melviza.music.player.local.player.settings.SettingsManager;

public class TextFormatUtils {

    public static String formatTwoDigits(int dig) {
        if (dig < 10) {
            return "0" + dig;
        } else {
            return dig + "";
        }
    }

    public static String getWeekdayName(int weekdayId) {
        final Calendar c = Calendar.getInstance();
        Map<String, Integer> weekdayMap = c.getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.SHORT, SettingsManager.getLocale());

        if (weekdayMap == null || weekdayMap.size() <= 0) {
            return "";
        }

        for (Map.Entry<String, Integer> entry : weekdayMap.entrySet()) {
            if (entry.getValue() == weekdayId) {
                return entry.getKey();
            }
        }

        return "";
    }

    public static String joinLongs(long[] longArray) {
        StringBuilder sbBuilder = new StringBuilder();
        for (int i = 0; i < longArray.length; i++) {
            sbBuilder.append(longArray[i]);
            if (i < longArray.length - 1) sbBuilder.append(",");
        }
        return sbBuilder.toString();
    }

    /**
     * Formats a float number in short form with a K or M suffix
     *
     * @param count float number input
     * @return formatted float string
     */
    public static String formatNumberShort(float count) {
        if (count > 1000000.0f) {
            return strip00(String.format("%.2f", count / 1000000.0f)) + "M";
        } else if (count > 1000.0f) {
            return strip00(String.format("%.2f", count / 1000.0f)) + "K";
        }
        return count + "";
    }

    /**
     * Removes .00
     *
     * @param str input string, eg. "100.00"
     * @return string without .00, eg. "100"
     */
    private static String strip00(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.endsWith(".00") || str.endsWith(",00")) {
            return str.substring(0, str.length() - 3);
        }
        return str;
    }

    public static boolean equalsArray(String[] array1, String[] array2) {
        if(array1 == array2) {
            return true;
        }
        if((array1 == null) || (array2 == null)) {
            return false;
        }

        int length = array1.length;
        if (array2.length != length)
            return false;

        for(int i = 0; i < length; i++) {
            if(!TextUtils.equals(array1[i], array2[i])) {
                return false;
            }
        }

        return true;
    }
}
