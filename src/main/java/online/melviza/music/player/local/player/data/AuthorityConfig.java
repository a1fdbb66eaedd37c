package online.melviza.music.player.local.player.data;

import online.melviza.music.player.local.player.util.AppContext;

/**
 * Names derived from the application package.
 */
public class AuthorityConfig {

    /**
     * The part of the package name that follows its "free" segment, for example ".music" for
     * "a.b.free.music"; the whole package name when it has no such segment.
     */
    public static String getAppSuffix() {
        String packageName = AppContext.getContext().getPackageName();
        int index = packageName.indexOf("free");
        return index >= 0 ? packageName.substring(index + "free".length()) : packageName;
    }
}
