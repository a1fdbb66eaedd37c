/*
 * Sorts PlayList objects by ascending comparatorNum. compare casts both arguments to PlayList, so
 * any other type throws ClassCastException, and then calls compareByComparatorNum.
 */
package online.melviza.music.player.local.player.dao;

import java.util.Comparator;

import online.melviza.music.player.local.player.dao.entity.PlayList;

/**
 * 歌单列表排序
 */
public class PlayListComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByComparatorNum((PlayList) o1, (PlayList) o2);
    }

    public int compareByComparatorNum(PlayList o1, PlayList o2) {
        if (o1 == null || o2 == null) {
            // A null list sorts before any non-null one, and two nulls count as equal.
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        if (o1.getComparatorNum() > o2.getComparatorNum()) {
            return 1;
        } else if (o1.getComparatorNum() < o2.getComparatorNum()) {
            return -1;
        } else {
            return 0;
        }
    }
}
