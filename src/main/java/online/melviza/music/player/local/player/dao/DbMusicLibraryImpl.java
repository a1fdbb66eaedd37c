/*
 * Opens one greenDAO database per name and mirrors two parts of it in memory: the saved online
 * playlists and the songs of the favorite playlist. The constructor runs init, which opens the
 * database and leaves exactly one playlist row for each of four built-in types. It then starts
 * background loads that fill both caches on the main thread. The MusicLibrary methods read and
 * edit only those in-memory lists and never write to the database. For the primary database, when
 * the helper reports an old version of 12 or lower, init also runs a background pass that marks
 * finished downloads as downloaded.
 */
package online.melviza.music.player.local.player.dao;

import android.content.Context;
import android.text.TextUtils;

import free.music.offline.business.media.MediaFormat;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.video.StreamMetaData;
import free.music.offline.business.video.VideoResolution;
import free.music.offline.common.event.EventBusManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import online.melviza.music.player.local.player.dao.entity.DaoMaster;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.notification.MusicNotificationHolder;

public class DbMusicLibraryImpl implements DbMusicLibrary {

    private Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private String dbName;

    /**
     * Cache of online playlists, filled asynchronously by loadOnlinePlayLists and edited directly
     * by the add and remove methods; only addPlayLists can insert duplicates.
     */
    private ArrayList<IOnlinePlayList> onlinePlayLists;
    /**
     * Cache of the favorite playlist's songs, filled by loadFavoriteMusics and read by
     * containsMusic.
     */
    private ArrayList<Music> favoriteMusics;

    /**
     * The lists must exist before init runs, because its loaders clear and fill them; the database
     * itself is opened on the calling thread.
     */
    public DbMusicLibraryImpl(Context context, String databaseName){
        this.context = context;
        this.dbName = databaseName;
        onlinePlayLists = new ArrayList<>();
        favoriteMusics = new ArrayList<>();
        init();
    }

    /**
     * Opens the database again and replaces both the master and the session, so code still holding
     * the previous session keeps using that object.
     */
    @Override
    public void init() {
        PlayerOpenHelper openHelper = new PlayerOpenHelper(context, dbName);
        daoMaster = new DaoMaster(openHelper.getWritableDb());
        daoSession = daoMaster.newSession();

        // Insert the default favorite list.
        PlayListDao dao = daoSession.getPlayListDao();
        // Playlist types are matched by enum ordinal, so reordering PlayList.PlayListType would
        // make existing rows match different types.
        List<PlayList> list = dao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).list();
        // With no row, a fresh one is inserted; with several, the first row returned is kept and
        // the rest are deleted in one transaction. Example: three FAVORITE rows, remove(0) drops
        // the first from the in-memory list and deleteInTx deletes the other two.
        if (list == null || list.size() == 0) {
            PlayList favoriteList = new PlayList(null, "", System.currentTimeMillis(), "",
                    PlayList.PlayListType.FAVORITE, 0L, 0L);
            dao.insert(favoriteList);
        }else if(list.size() > 1){
            list.remove(0);
            dao.deleteInTx(list);
        }

        // The same one-row rule is repeated for the recently played, recently added and download
        // lists.
        list = dao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal())).list();
        if (list == null || list.size() == 0) {
            PlayList recentPlayedList = new PlayList(null, "", System.currentTimeMillis(), "",
                    PlayList.PlayListType.RECENT_PLAY, 0L, 0L);
            dao.insert(recentPlayedList);
        }else if(list.size() > 1){
            list.remove(0);
            dao.deleteInTx(list);
        }

        list = dao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_ADD.ordinal())).list();
        if (list == null || list.size() == 0) {
            PlayList recentAddedList = new PlayList(null, "", System.currentTimeMillis(), "",
                    PlayList.PlayListType.RECENT_ADD, 0L, 0L);
            dao.insert(recentAddedList);
        }else if(list.size() > 1){
            list.remove(0);
            dao.deleteInTx(list);
        }

        list = dao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).list();
        if (list == null || list.size() == 0) {
            PlayList downloadList = new PlayList(null, "", System.currentTimeMillis(), "",
                    PlayList.PlayListType.DOWNLOAD, 0L, 0L);
            dao.insert(downloadList);
        }else if(list.size() > 1){
            list.remove(0);
            dao.deleteInTx(list);
        }

        // Both loads are asynchronous, so init returns before the caches are filled and contains
        // checks made right after it can report false.
        loadOnlinePlayLists();
        loadFavoriteMusics();

        // Runs the download pass only for the database named music-db, and only when the helper
        // reports an old version of 12 or lower.
        if (openHelper.getOldVersion() <= 12 && TextUtils.equals(dbName, "music-db")) {
            syncDownloadedMusics();
        }
    }

    /**
     * Clears the cache at once, then queries every online playlist on an IO thread and adds each
     * one on the main thread, skipping entries already present by equals.
     */
    private void loadOnlinePlayLists(){
        onlinePlayLists.clear();
        daoSession.getOnlinePlayListDao().queryBuilder().rx().list().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<OnlinePlayList>>() {
                    @Override
                    public void onNext(List<OnlinePlayList> p) {
                        super.onNext(p);
                        if(p != null && p.size() > 0){
                            for(OnlinePlayList item : p){
                                if(!onlinePlayLists.contains(item)){
                                    onlinePlayLists.add(item);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the single FAVORITE playlist and takes its songs; unique() relies on init having left
     * exactly one FAVORITE row.
     */
    private void loadFavoriteMusics(){
        favoriteMusics.clear();
        daoSession.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                .rx().unique()
                .map(new Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList s) {
                        return s.getMusics();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<List<Music>>("MUSIC_FAVORITE_EVENT") {
                    @Override
                    public void onNext(List<Music> p) {
                        super.onNext(p);
                        if(p != null && p.size() > 0){
                            for(Music item : p){
                                if(!favoriteMusics.contains(item)){
                                    favoriteMusics.add(item);
                                }
                            }
                        }
                    }

                    // Called after onNext, so the notification refresh happens once the cache
                    // holds the loaded favorites.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        MusicNotificationHolder.getInstance().refreshCurrent();
                    }
                });
    }

    /**
     * Creates a session lazily only when none is set; normally it returns the session made by
     * init.
     */
    @Override
    public DaoSession getSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    /**
     * Opens the database the same way init does, but only when no master exists yet.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new PlayerOpenHelper(context, dbName);
            daoMaster = new DaoMaster(helper.getWritableDb());
        }
        return daoMaster;
    }

    /**
     * Drops and recreates every table, losing all rows including the built-in playlists; only the
     * online playlist cache is cleared here. Callers follow it with init to reinsert the defaults
     * and reload both caches, as resetAll does.
     */
    @Override
    public void reset() {
        DaoMaster master = getDaoMaster();
        DaoMaster.dropAllTables(master.getDatabase(), true);
        DaoMaster.createAllTables(master.getDatabase(), true);
        onlinePlayLists.clear();
    }

    /**
     * Null is never contained; otherwise membership is an equals check on the cached list, not a
     * database query.
     */
    @Override
    public boolean containsPlayList(IOnlinePlayList playList){
        return playList != null && onlinePlayLists.contains(playList);
    }

    /**
     * Skips duplicates, so adding the same playlist twice leaves one entry.
     */
    @Override
    public void addPlayList(IOnlinePlayList playList){
        if(!onlinePlayLists.contains(playList)){
            onlinePlayLists.add(playList);
        }
    }

    /**
     * Removes the first equal entry if there is one; the database is not touched.
     */
    @Override
    public void removePlayList(IOnlinePlayList playList) {
        if(onlinePlayLists.contains(playList)){
            onlinePlayLists.remove(playList);
        }
    }

    /**
     * Appends the whole collection with no duplicate check, unlike addPlayList.
     */
    @Override
    public void addPlayLists(Collection<? extends IOnlinePlayList> p){
        onlinePlayLists.addAll(p);
    }

    @Override
    public void refreshPlayLists() {
        loadOnlinePlayLists();
    }

    /**
     * Same rule as containsPlayList, applied to the favorites cache.
     */
    @Override
    public boolean containsMusic(Music music){
        return music != null && favoriteMusics.contains(music);
    }

    /**
     * addMusic and removeMusic follow the playlist versions, acting on the favorites cache.
     */
    @Override
    public void addMusic(Music music){
        if(!favoriteMusics.contains(music)){
            favoriteMusics.add(music);
        }
    }

    @Override
    public void removeMusic(Music music) {
        if(favoriteMusics.contains(music)){
            favoriteMusics.remove(music);
        }
    }

    @Override
    public void refreshMusics() {
        loadFavoriteMusics();
    }

    /**
     * Marks songs in the DOWNLOAD playlist that have a nonzero download id and status -3 as
     * downloaded. Each one gets a stream record for its YouTube URL in MPEG-4 at 720p. An empty
     * playlist is filtered out before this map runs.
     */
    private void syncDownloadedMusics(){
        getSession()
                .getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .rx().unique()
                .map(new Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList s) {
                        return s.getMusics();
                    }
                })
                .filter(new Func1<List<Music>, Boolean>() {
                    @Override
                    public Boolean call(List<Music> v) {
                        return v != null && v.size() > 0;
                    }
                })
                .map(new Func1<List<Music>, Boolean>() {
                    @Override
                    public Boolean call(List<Music> s) {
                        ArrayList<Music> modified = new ArrayList<>();
                        for(Music music : s){
                            // status -3 marks a finished download
                            if(music.getDownloadId() != 0 &&
                                    music.getStatus() == -3){
                                StreamMetaData metaData = new StreamMetaData(music.getYoutubeUrl(),
                                        MediaFormat.MPEG_4,
                                        VideoResolution.RES_720P);
                                music.setStreamMetaData(metaData);
                                music.setDownloaded(true);
                                modified.add(music);
                            }
                        }
                        // Writes all changed songs in one transaction through the holder's primary
                        // session without clearing its cache, and returns true so an event is
                        // posted. With no change it returns false and nothing is posted.
                        if(modified.size() > 0){
                            MusicLibraryHolder
                                    .getInstance()
                                    .acquireSession(false)
                                    .getMusicDao()
                                    .updateInTx(modified);
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<Boolean>(){
                    @Override
                    public void onNext(Boolean p) {
                        super.onNext(p);
                        if(p){
                            EventBusManager.getInstance().post(new MessageEvent<>());
                        }
                    }
                });
    }

}
