/*
 * Substring match after both strings pass through Pinyin.toPinyin with no separator, are
 * lowercased with the English locale and have their spaces removed. A converted target "Ab C" thus
 * becomes "abc" and matches a keyword "BC". A null or empty argument on either side gives false.
 */
package online.melviza.music.player.local.player.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringMatchUtils {

    public static boolean containsIgnoreCaseAndSpace(String target, String keyword) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        return com.github.promeg.pinyinhelper.Pinyin.toPinyin(target, "")
            .toLowerCase(Locale.ENGLISH)
            .replace(" ", "")
            .contains(com.github.promeg.pinyinhelper.Pinyin.toPinyin(keyword, "")
                .toLowerCase(Locale.ENGLISH)
                .replace(" ", ""));
    }

}
