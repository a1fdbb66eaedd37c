/*
 * Toggles whether an online playlist is saved as a favorite, keeping the OnlinePlayList table, the
 * in-memory MusicLibraryHolder list and the UI in step. toggleFavorite picks the direction from
 * MusicLibraryHolder's in-memory membership. The add or remove path then queries the table by
 * online address and playlist-type ordinal on the io scheduler. Only when the table actually
 * changes does the main-thread subscriber update MusicLibraryHolder, post a
 * PLAY_LIST_FAVORITE_EVENT through EventBusManager and show a toast. The DAO is fetched once at
 * construction and kept in a protected field that subclasses share.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.login.PlaylistSync;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FavoriteInteractorImpl implements FavoriteInteractor {
    /**
     * Obtained once in the constructor from acquireSession(false); protected, so subclasses reach
     * the same DAO.
     */
    protected OnlinePlayListDao onlinePlayListDao;

    public FavoriteInteractorImpl() {
        onlinePlayListDao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
    }

    @Override
    public void toggleFavorite(IOnlinePlayList iOnlinePlayList) {
        // A null playlist is ignored: nothing is queried, posted or shown.
        if (iOnlinePlayList == null) return;
        MusicLibraryHolder musicLibraryHolder = MusicLibraryHolder.getInstance();
        // The direction comes from the in-memory library, not the database. The query in each
        // branch still checks the table, so an add that finds an existing row emits false and
        // changes nothing.
        if (musicLibraryHolder.containsPlayList(iOnlinePlayList)) {
            removeFromFavorites(iOnlinePlayList);
        } else {
            addToFavorites(iOnlinePlayList);
        }
    }

    /**
     * Inserts a row only if none exists yet for this address and type, so repeated adds do not
     * create duplicates. Both the existence check and the insert run inside map on the io
     * scheduler.
     */
    private void addToFavorites(final IOnlinePlayList libPlayList) {
        //check if exist
        //save into db
        onlinePlayListDao.queryBuilder()
                .where(OnlinePlayListDao.Properties.OnlineAddress.eq(libPlayList.getOnlineAddress()),
                        OnlinePlayListDao.Properties.OnlinePlayListType.eq(libPlayList.getPlayListType().ordinal()))
                .rx().list()
                .map(new Func1<List<OnlinePlayList>, Boolean>() {
                    @Override
                    public Boolean call(List<OnlinePlayList> list) {
                        // A null or empty result means the playlist is not stored yet. A non-empty
                        // result makes the chain emit false, and the subscriber then does nothing.
                        if (list == null || list.size() <= 0) {
                            int musicCount = libPlayList.getMusicCount();
                            Object coverObj = libPlayList.getDisPlayCover();
                            String cover = null;
                            // Only a String cover is persisted; any other cover object, including
                            // null, is stored as an empty string.
                            if (coverObj instanceof String) {
                                cover = (String) coverObj;
                            } else {
                                cover = "";
                            }
                            // The id is null so the DAO assigns one, and both timestamps come from
                            // the current time. A music count of 0 is stored as -1 while any other
                            // count is kept, e.g. 0 becomes -1 and 12 stays 12.
                            OnlinePlayList onlinePlayList = new OnlinePlayList(null, libPlayList.getDisPlayName(), System.currentTimeMillis(),
                                    System.currentTimeMillis(), cover, libPlayList.getPlayListType(), 0L, 0L,
                                    libPlayList.getOnlineAddress(), musicCount == 0 ? -1 : musicCount);
                            long id = onlinePlayListDao.insert(onlinePlayList);
                            // The generated id is written back before the upload, so the object
                            // handed to PlaylistSync carries it.
                            onlinePlayList.setOnlinePlayListId(id);
                            // The upload is a separate subscription and its outcome does not
                            // change the Boolean returned below, so the local add counts as done
                            // even if the upload fails.
                            PlaylistSync.uploadOnlinePlayLists(new OnlinePlayList[]{onlinePlayList})
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PlaylistSubscriber());
                            return true;
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onNext(Boolean addResult) {
                        super.onNext(addResult);
                        // By this point the row is already in the table, since the insert happened
                        // in map. Only then are the in-memory list and the event updated.
                        if (addResult) {
                            MusicLibraryHolder.getInstance().addPlayList(libPlayList);
                            EventBusManager.getInstance().post(new MessageEvent<>("PLAY_LIST_FAVORITE_EVENT"));
                            Context context = IxreVanApplication.initEventBus();
                            Toast.makeText(context, R.string.play_music_favorite, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Counterpart of addToFavorites: it deletes every row matching this address and type, so
     * several matching rows all go at once.
     */
    private void removeFromFavorites(final IOnlinePlayList libPlayList) {
        onlinePlayListDao.queryBuilder()
                .where(OnlinePlayListDao.Properties.OnlineAddress.eq(libPlayList.getOnlineAddress()),
                        OnlinePlayListDao.Properties.OnlinePlayListType.eq(libPlayList.getPlayListType().ordinal()))
                .rx().list()
                .map(new Func1<List<OnlinePlayList>, Boolean>() {
                    @Override
                    public Boolean call(List<OnlinePlayList> list) {
                        if (list != null && list.size() > 0) {
                            // deleteInTx removes the whole list in one transaction; true tells the
                            // subscriber the table changed.
                            onlinePlayListDao.deleteInTx(list);
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean delResult) {
                        super.onNext(delResult);
                        // When no row matched, the in-memory list is left as is and no toast
                        // appears, even though toggleFavorite treated the playlist as a favorite.
                        if (delResult) {
                            MusicLibraryHolder.getInstance().removePlayList(libPlayList);
                            EventBusManager.getInstance().post(new MessageEvent<>("PLAY_LIST_FAVORITE_EVENT"));
                            Context context = IxreVanApplication.initEventBus();
                            Toast.makeText(context, R.string.play_music_unfavorite, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
