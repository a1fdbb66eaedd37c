/*
 * Loads the songs of a locally stored playlist from the database. Recent-add lists are resolved
 * through MusicUtils by playing-list id. Other lists are read from the playlist-to-music link
 * table, ordered by list type, turned into Music rows and added to the inherited items list.
 * Queries run on the io scheduler, results arrive on the Android main thread, and refreshNeeded
 * drops to false once a load completes.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.util.MusicUtils;

public class LocalPlayListInteractor
    extends BaseSearchInteractor<PlayList, Music> {

  /**
   * Starts true and is cleared by the doOnCompleted hooks, even when the list came back empty.
   */
  private boolean refreshNeeded = true;
  private String playingListId;
  private Context context;

  public LocalPlayListInteractor(Context context, PlayList list) {
    super(list);
    // Attaching the DAO session lets the playlist entity resolve its related data lazily through
    // greenDAO.
    this.data.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
    this.context = context;
  }

  @Override
  public boolean isRefreshNeeded() {
    return refreshNeeded;
  }

  @Override
  public Observable<List<Music>> loadMusics() {
    if (data == null) {
      // With no playlist, the observable emits a single null list instead of failing.
      return Observable.<List<Music>>just((List<Music>) null);
    }
    if (data.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
      // This branch does not add its results to items.
      return MusicUtils.queryMusicsByPlayListId(getPlayingListId())
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .doOnCompleted(new rx.functions.Action0() {
            @Override
            public void call() {
              refreshNeeded = false;
            }
          });
    }
    final PlayMusicTableDao dao = MusicLibraryHolder.getInstance().getSession()
        .getPlayMusicTableDao();
    Observable<List<PlayMusicTable>> pListMusicObservable;
    if (data.getPlayListType() == PlayList.PlayListType.RECENT_PLAY) {
      // Recently played entries show newest first: descending play order, with ties broken by
      // descending creation time.
      pListMusicObservable = dao.queryBuilder().where(
          PlayMusicTableDao.Properties.PlayListId.eq(data.getPlayListId()))
          .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder,
              PlayMusicTableDao.Properties.PlayMusicCreateTime).rx().list();
    } else {
      // Other lists keep ascending play order, and among equal orders the highest play-music id
      // comes first.
      pListMusicObservable = dao.queryBuilder().where(
          PlayMusicTableDao.Properties.PlayListId.eq(data.getPlayListId()))
          .orderAsc(PlayMusicTableDao.Properties.PlayMusicOrder)
          .orderDesc(PlayMusicTableDao.Properties.PlayMusicId).rx().list();
    }
    return pListMusicObservable
        .map(new Func1<List<PlayMusicTable>, List<Music>>() {
          @Override
          public List<Music> call(List<PlayMusicTable> playMusicTables) {
            // An empty or null result maps to null, so subscribers must handle a null list.
            if (playMusicTables == null || playMusicTables.size() <= 0) {
              return null;
            }
            ArrayList<Music> musics = new ArrayList<>();
            for (PlayMusicTable pMusicTable : playMusicTables) {
              Music music = pMusicTable.getMusic();
              // Link rows whose song no longer exists are deleted during the mapping and skipped,
              // so loading also prunes stale entries.
              if (music == null) {
                dao.delete(pMusicTable);
                continue;
              }
              // Each song is stamped with the playing-list id, so callers can tell which list it
              // came from.
              music.playListId = getPlayingListId();
              musics.add(music);
            }
            // Results are appended, not replaced, so loading twice duplicates the entries in
            // items.
            items.addAll(musics);
            return musics;
          }
        }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .doOnCompleted(new rx.functions.Action0() {
          @Override
          public void call() {
            refreshNeeded = false;
          }
        });
  }

  @Override
  public String getPlayingListId() {
    // The id is read from the playlist once and cached, so later changes on the entity are not
    // seen.
    if (playingListId == null) {
      playingListId = data.getPlayingListId();
    }
    return playingListId;
  }
}
