package online.melviza.music.player.local.player.search.presenter;

import android.content.Context;

import f.f_2;
import f.l;

import free.music.offline.business.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.MessageEvent;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractor;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractorImpl;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.PlayListInteractorFactory;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

/**
 * The music source is built in the constructor; the store and favorite handler are only created on
 * first use.
 */
public class MusicSearchPresenter implements MusicSearchContract.Presenter{
    private MusicSearchContract.View2 view;
    private Context context;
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
    public f_2<List<MusicEntity>> loadMusicEntities() {
        return  musicSource.loadMusics();
    }

    @Override
    public void loadMusicAsync(MusicEntity entity, MessageEvent<Music> callback) {
        f_2.a(new f_2.a_2<Music>() {
            @Override
            public void call(l<? super Music> subscriber) {
                subscriber.a(getPlayInteractor().save(entity,true));
                subscriber.I_();
            }
        }).b(f.g.a_2.c()).a(f.a.b.a_2.a()).a(callback);
    }

    @Override
    public void showMusicList(final int position,List<MusicEntity> musicEntityList) {
        f_2.a(musicEntityList).c(new f.c.e_2<List<MusicEntity>, List<Music>>() {
            @Override
            public List<Music> call(List<MusicEntity> musicEntities) {
                // This null reaches the observer below, which skips it.
                if (musicEntities==null || musicEntities.size()<=0){
                    return null;
                }
                ArrayList<Music> musics=new ArrayList<>();
                for (MusicEntity i:musicEntities) {
                    musics.add(getPlayInteractor().save(i,false));
                }
                return musics;
            }
        }).a(f.a.b.a_2.a()).b(f.g.a_2.c()).a(new BaseObserver<List<Music>>(){
            @Override
            public void a(List<Music> musics) {
                super.a(musics);
                // view is read when results arrive, so a view attached after the work started
                // still gets them.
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
        // More results exist exactly when the source reports that a refresh is needed.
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
