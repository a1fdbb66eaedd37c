/*
 * Treats a null list and an empty list alike.
 */
package online.melviza.music.player.local.player.util;

import java.util.List;

public class ListUtils {

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
