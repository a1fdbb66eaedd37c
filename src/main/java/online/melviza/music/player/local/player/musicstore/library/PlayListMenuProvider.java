/*
 * Builds the playlist menu. System playlists that hold music and the recently-added list appear as
 * top-level items, followed by one section header that groups the remaining non-empty user
 * playlists. Download-type playlists are excluded by the query.
 */
package online.melviza.music.player.local.player.musicstore.library;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.PlayListComparator;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;

public class PlayListMenuProvider implements MultiItemSource {

    public PlayListMenuProvider() {

    }

    @Override
    public List<MultiItemEntity> loadItems() {
        ArrayList<MultiItemEntity> sources = new ArrayList<>();
        PlayListDao playListDao = MusicLibraryHolder.getInstance().getSession().getPlayListDao();

        // The database returns rows by PlayListOrder ascending, then newest first. The comparator
        // below then reorders them, and because Collections.sort is stable, ties keep this order.
        List<PlayList> totalPlayList = playListDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.notEq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .list();

        Collections.sort(totalPlayList, new PlayListComparator());

        List<PlayList> deletedList = new ArrayList<>();
        // Each playlist lands in one bucket: the recently-added list always goes top-level even
        // when empty, other empty lists are dropped, and system lists with music go top-level.
        // Example: [recently added (0 songs), a system list (3), user A (0), user B (5)] yields
        // top-level [recently added, system list] and a header holding [user B].
        for (PlayList item : totalPlayList) {
            List<Music> musics = item.getMusics();
            if (item.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
                deletedList.add(item);
                sources.add(item);
                continue;
            }
            if (musics == null || musics.size() <= 0) {
                deletedList.add(item);
                continue;
            }
            if (item.isSystemPlayList()) {
                deletedList.add(item);
                sources.add(item);
            }
        }

        // Removing every handled item leaves only the non-empty, non-system user playlists for the
        // header.
        if (deletedList.size() > 0) {
            totalPlayList.removeAll(deletedList);
        }

        List<PlayList> userPlayList = new ArrayList<>(totalPlayList);
        // 用户自定义播放
        SectionHeaderItem userSource = new SectionHeaderItem(R.string.play_list_custom_title);
        userSource.setSubItems(userPlayList);
        sources.add(userSource);
        return sources;
    }

    /**
     * Does nothing here.
     */
    @Override
    public void setSurveyEnabled(boolean enabled) {
    }
}
