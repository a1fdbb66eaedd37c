/*
 * Contract between a song list view and the presenter that loads MusicEntity items from a
 * PlayListSource, turns them into Music objects and hands them back with the position they were
 * requested for.
 */
package online.melviza.music.player.local.player.search.presenter;

import rx.Observable;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

public interface MusicSearchContract {

    interface View2 extends ValueCallback<Presenter>{
        /**
         * position is the value the caller passed to showMusicList, returned unchanged with the
         * converted songs.
         */
        void showMusics(int position,List<Music> musics);

    }

    interface Presenter extends Dismissible{

        PlayListSource getMusicSource();

        void attachView(View2 view);
        /**
         * Whether the source reports that more loading is needed.
         */
        boolean hasMore();
        void showMusicList(int position,List<MusicEntity> musicEntityList);
        /**
         * Converts one entity and delivers the result through the given event.
         */
        void loadMusicAsync(MusicEntity musicEntity, MessageEvent<Music> music);
        Observable<List<MusicEntity>> loadMusicEntities();
        void addToPlayList(IOnlinePlayList playList);
    }


}
