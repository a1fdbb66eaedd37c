// Stand-in for TinyPinyin's com.github.promeg.pinyinhelper.Pinyin (not served). It carries no pinyin
// dictionary: Chinese characters are not converted but kept as they are; every other character stays too.
package com.github.promeg.pinyinhelper;

public final class Pinyin {

    private Pinyin() {
    }

    /**
     * Converts each character of str and joins the results with separator. Without a dictionary a
     * character converts to itself, so with an empty separator the text comes back unchanged. Null
     * or empty input is returned as it is.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            result.append(str.charAt(i));
            if (i != str.length() - 1) {
                result.append(separator);
            }
        }
        return result.toString();
    }
}
