/*
 * Lists an artist's songs that can play offline as an Rx stream. loadMusics reads the artist's
 * music list, keeps local MP3s and downloaded songs, tags each with the local playlist id and
 * appends them to the inherited items list. The work runs on the io scheduler and results arrive
 * on the Android main thread.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;

public class ArtistMusicInteractor extends BaseSearchInteractor<Artist, Music> {

    private Context context;

    public ArtistMusicInteractor(Context context, Artist data) {
        super(data);
        // Attaches a greenDAO session so getMusicList can load the artist's songs from the
        // database.
        data.__setDaoSession(MusicLibraryHolder.getInstance().acquireSession(false));
        this.context = context;
    }

    @Override
    public Observable<List<Music>> loadMusics() {
        return Observable.just(data)
                .map(new Func1<Artist, List<Music>>() {
                    @Override
                    public List<Music> call(Artist artist) {
                        return artist.getMusicList();
                    }
                })
                .map(new Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musicList) {
                        List<Music> localMusics = new ArrayList<>();
                        for (Music music : musicList) {
                            // Other songs are dropped; each kept song gets the same id that
                            // getPlayingListId returns.
                            if (music.getMusicType() == Music.MusicType.LOCAL_MP3 || music.isDownloaded()) {
                                music.playListId = "LOCAL_PLAY_LIST_ID";
                                localMusics.add(music);
                            }
                        }
                        // items is not cleared first, so each call adds to it.
                        items.addAll(localMusics);
                        return localMusics;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Never asks for another load.
     */
    @Override
    public boolean isRefreshNeeded() {
        return false;
    }

    @Override
    public String getPlayingListId() {
        return "LOCAL_PLAY_LIST_ID";
    }
}
