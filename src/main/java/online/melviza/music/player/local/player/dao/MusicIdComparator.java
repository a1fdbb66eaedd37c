/*
 * Orders songs by ascending music id; a null song or a null id makes the pair compare as equal.
 */
package online.melviza.music.player.local.player.dao;

import java.util.Comparator;

import online.melviza.music.player.local.player.dao.entity.Music;

public class MusicIdComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareMusics((Music) o1, (Music) o2);
    }
    /**
     * Long.compare avoids subtraction overflow; ids 5 and 9 give a negative result. Non-Music
     * arguments to compare throw ClassCastException.
     */
    public int compareMusics(Music m1, Music m2) {
        if (m1 == null || m2 == null)
            return 0;
        Long id1 = m1.getMusicId();
        Long id2 = m2.getMusicId();
        if (id1 == null || id2 == null) {
            return 0;
        }
        return Long.compare(id1, id2);
    }
}
