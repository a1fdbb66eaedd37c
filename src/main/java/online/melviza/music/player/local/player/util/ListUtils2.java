/*
 * Treats a null list the same as an empty one.
 */
package online.melviza.music.player.local.player.util;

import java.util.List;

public class ListUtils2 {
    public static boolean isEmptyList(List list) {
        return (list == null) || list.isEmpty();
    }
}
