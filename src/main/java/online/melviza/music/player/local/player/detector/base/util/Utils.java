package online.melviza.music.player.local.player.detector.base.util;

import java.util.Collection;

public class Utils {

    /**
     * True for a collection holding at least one element; null counts as empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
