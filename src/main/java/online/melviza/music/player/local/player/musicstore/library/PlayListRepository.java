package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import f.c.e_2;
import f.f_2;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.util.MusicUtils;

public class PlayListRepository implements PlayListSource<PlayList>{

    @Override
    public f_2<List<PlayList>> loadPlayLists() {
        // Only CUSTOM and YOUTUBE types are loaded, ordered by stored order and then newest first.
        return MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal())
                        , PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.YOUTUBE.ordinal()))
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime).rx()
                .list()
                .b(f.g.a_2.c())
                .a(f.a.b.a_2.a());
    }

    @Override
    public void savePlayListOrder(final List<PlayList> playLists) {
        f_2.a(playLists).c(new e_2<List<PlayList>, List<PlayList>>() {
            @Override
            public List<PlayList> call(List<PlayList> playLists) {
                // Each list's order becomes its position in the given list, so the third gets 2.
                // All of them are then written in one transaction.
                for (int i = 0; i < playLists.size(); i++) {
                    playLists.get(i).setPlayListOrder(i);
                }
                MusicLibraryHolder.getInstance().getSession().getPlayListDao().updateInTx(playLists);
                return playLists;
            }
        }).b(f.g.a_2.c())
                .a(f.a.b.a_2.a())
                .a(new MessageEvent<List<PlayList>>() {
                    @Override
                    public void onStart() {
                        // Sync starts from onStart with the caller's list, before super.onStart();
                        // the online repository instead syncs from onNext after the update.
                        PlaylistSync.syncPlayLists(playLists)
                                .b(f.g.a_2.c())
                                .a(f.a.b.a_2.a())
                                .a(new ApiSubscriber());
                        super.onStart();
                    }
                });
    }

    @Override
    public f_2<Void> deletePlayLists(List<PlayList> playLists) {
        // The list is copied into an array for MusicUtils.deletePlayLists.
        return MusicUtils.deletePlayLists(playLists.toArray(new PlayList[playLists.size()]))
                .b(f.g.a_2.c())
                .a(f.a.b.a_2.a());
    }

}
