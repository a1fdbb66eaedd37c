/*
 * Presenter for a playlist's song list. It builds a PlayListSource from the Context and IPlayList
 * and converts MusicEntity items into Music objects through a MusicStore created on first use.
 * Conversion runs on the io scheduler, and results arrive on the main thread. A result that
 * arrives while no view is attached is dropped. Favourite toggling goes through a
 * FavoriteInteractor, also created on first use.
 */
package online.melviza.music.player.local.player.search.presenter;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

import free.music.offline.business.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractor;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractorImpl;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.PlayListInteractorFactory;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

public class MusicSearchPresenter implements MusicSearchContract.Presenter{
    private MusicSearchContract.View2 view;
    private Context context;
    /**
     * Created once in the constructor and used for loading and for hasMore.
     */
    private PlayListSource musicSource;
    private MusicStore playInteractor;
    private FavoriteInteractor playListHandler;


    public MusicSearchPresenter(Context context, IPlayList playList) {
        this.context = context;
        this.musicSource = PlayListInteractorFactory.create(this.context, playList);
    }



    @Override
    public void attachView(MusicSearchContract.View2 view) {
        this.view=view;
    }

    @Override
    public Observable<List<MusicEntity>> loadMusicEntities() {
        return  musicSource.loadMusics();
    }

    @Override
    public void loadMusicAsync(MusicEntity entity, MessageEvent<Music> callback) {
        Observable.create(new Observable.OnSubscribe<Music>() {
            @Override
            public void call(Subscriber<? super Music> subscriber) {
                // A single entity is saved with the flag true, unlike the list path in
                // showMusicList, which passes false.
                subscriber.onNext(getPlayInteractor().save(entity,true));
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public void showMusicList(final int position,List<MusicEntity> musicEntityList) {
        // Where subscribeOn sits in the chain does not matter: the map runs on io, and the result
        // is still delivered on the main thread because of observeOn.
        Observable.just(musicEntityList).map(new rx.functions.Func1<List<MusicEntity>, List<Music>>() {
            @Override
            public List<Music> call(List<MusicEntity> musicEntities) {
                if (musicEntities==null || musicEntities.size()<=0){
                    // A null or empty input turns into a null result, which onNext below ignores.
                    return null;
                }
                ArrayList<Music> musics=new ArrayList<>();
                for (MusicEntity i:musicEntities) {
                    musics.add(getPlayInteractor().save(i,false));
                }
                return musics;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<List<Music>>(){
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                // Without an attached view, or with nothing converted, the result is dropped.
                if (view!=null){
                    if (musics==null || musics.size()<=0){
                        return;
                    }
                    view.showMusics(position,musics);
                }
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean hasMore() {
        // More is available exactly when the source reports that a refresh is needed.
        return musicSource.isRefreshNeeded();
    }

    @Override
    public void addToPlayList(IOnlinePlayList playList) {
        getPlayListHandler().toggleFavorite(playList);
    }

    @Override
    public PlayListSource getMusicSource() {
        return musicSource;
    }

    private MusicStore getPlayInteractor(){
        if (playInteractor==null){
            playInteractor = MusicEntityStore.create();
        }
        return playInteractor;
    }

    private FavoriteInteractor getPlayListHandler(){
        if (playListHandler==null){
            playListHandler = new FavoriteInteractorImpl();
        }
        return playListHandler;
    }
}
