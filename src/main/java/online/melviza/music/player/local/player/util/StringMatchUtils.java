package online.melviza.music.player.local.player.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringMatchUtils {

    /**
     * Both strings are lowercased with the English locale and stripped of spaces before matching,
     * so "Hello World" contains "lo Wor". Null or empty input gives false.
     */
    public static boolean containsIgnoreCaseAndSpace(String target, String keyword) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        return com.e.a.a.b_2.a(target, "")
            .toLowerCase(Locale.ENGLISH)
            .replace(" ", "")
            .contains(com.e.a.a.b_2.a(keyword, "")
                .toLowerCase(Locale.ENGLISH)
                .replace(" ", ""));
    }

}
