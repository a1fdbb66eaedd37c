/*
 * Defines the ring picker's pieces: a data source that yields ring models as an Observable, a view
 * that can show rings alone or together with music and be given a playlist, and a presenter that
 * loads and refreshes rings and loads the selected one.
 */
package online.melviza.music.player.local.player.alarm;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;

/**
 * Ring picker contract. The view gets its presenter through ValueCallback.setPresenter and shows rings,
 * and the presenter is Dismissible.
 */
public interface RingContract {
    interface RingDataSource{
        Observable<List<RingModel>> loadRingModels();
    }

    interface RingView extends ValueCallback<RingPresenter>{
        void showRingModels(List<RingModel> ringModels);

        void showRingModelsAndMusic(List<RingModel> ringModels,List<Music> musics);

        void setPlayList(PlayList playList);
    }

    interface RingPresenter extends Dismissible{
        void loadRings();

        void refreshRings();

        void loadSelectedRing();
    }
}
