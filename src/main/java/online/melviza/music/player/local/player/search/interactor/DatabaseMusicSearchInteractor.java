/*
 * Searches the music table and stores chosen entries, both on the io scheduler with results on the
 * main thread. search reads every Music row and keeps those whose contain method matches the
 * keyword. getMusic saves one entity through a MusicStore and hands the saved Music to the
 * callback. The store and the DAO are created on first use and then reused.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.callback.MessageEvent;

public abstract class DatabaseMusicSearchInteractor<V extends MusicEntity> implements SearchableMusicSource<V> {

    private MusicStore store;
    private MusicDao musicDao;

    @Override
    public Observable<List<MusicEntity>> search(final String keyword) {
        // The whole table is read and then filtered in memory; no match gives an empty list, not
        // an error.
        return getMusicDao2().queryBuilder().rx().list().flatMap(new Func1<List<Music>, Observable<List<MusicEntity>>>() {
            @Override
            public Observable<List<MusicEntity>> call(List<Music> musicList) {
                List<MusicEntity> resultList = new ArrayList<>();
                for (Music music : musicList) {
                    if (music.contain(keyword)) {
                        resultList.add(music);
                    }
                }
                return Observable.<List<MusicEntity>>just(resultList);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public void getMusic(MusicEntity music, MessageEvent<Music> callback) {
        try {
            // Errors thrown by save happen on the io thread and reach callback.onError through Rx;
            // the catch only sees errors thrown while the chain is being set up.
            Observable.just(music).map(new Func1<MusicEntity, Music>() {
                @Override
                public Music call(MusicEntity musicEntity) {
                    return getStore().save(musicEntity, true);
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback);
        } catch (SQLiteFullException e1) {
            callback.onError(e1);
        }
    }

    protected MusicStore getStore() {
        if (store == null) {
            store = MusicEntityStore.create();
        }
        return store;
    }

    protected MusicDao getMusicDao2() {
        if (musicDao == null) {
            musicDao = MusicLibraryHolder.getInstance().acquireSession(false).getMusicDao();
        }
        return musicDao;
    }

}
