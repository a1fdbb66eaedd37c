/*
 * Reconciles lists fetched from the cloud with rows in the local database reached through
 * MusicLibraryHolder's session. Play lists, play-list songs and online play lists all follow the
 * same pattern. First, local rows are indexed by a natural key (display name or file path). Next,
 * each cloud item either links to its local match by storing the cloud id, or becomes a new local
 * entry. Finally, local rows whose non-zero cloud id the cloud no longer lists are deleted.
 * Deletion runs only when the cloud side supplied at least one id, so a null or empty cloud
 * response never removes anything. The static methods keep no state between calls.
 */
package online.melviza.music.player.local.player.login;

import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlbumDao;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicListDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.CloudMusic;
import online.melviza.music.player.local.player.data.CloudOnlinePlayList;
import online.melviza.music.player.local.player.data.CloudPlayList;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomClass;
import online.melviza.music.player.local.player.util.MusicUtils;

/**
 * Merge cloud data into local library.
 */
public class CloudSyncHelper {

    /**
     * Returns the merged custom, YouTube and favorite play lists, with the local favorite list, if
     * any, appended last; linked or stale rows are updated or deleted through playListDao on the
     * way.
     */
    public static List<PlayList> mergePlayLists(List<CloudPlayList> cloudPlayLists) {
        // Keyed by the localized display name, which is the only key used to match a cloud list to
        // a local one.
        HashMap<String, PlayList> localPlayListsCache = new HashMap<>();
        IxreVanApplication app = IxreVanApplication.getInstance();
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        PlayListDao playListDao = session.getPlayListDao();
        // Only custom, YouTube and favorite play lists are merged.
        List<PlayList> localPlayLists = playListDao.queryBuilder().whereOr(PlayListDao.Properties.PlayListType
                .eq(PlayList.PlayListType.CUSTOM.ordinal()), PlayListDao.Properties.PlayListType
                .eq(PlayList.PlayListType.YOUTUBE.ordinal()), PlayListDao.Properties.PlayListType
                .eq(PlayList.PlayListType.FAVORITE.ordinal())).list();
        // The favorite list is matched by type instead of by name and is kept out of the name
        // cache.
        PlayList myFavoriteList = null;
        if (localPlayLists != null && localPlayLists.size() > 0) {
            for (PlayList go : localPlayLists) {
                if (go.getPlayListType() == PlayList.PlayListType.FAVORITE) {
                    myFavoriteList = go;
                    continue;
                }

                // Two local lists with the same display name collapse to the later one, so only
                // that one can be linked to a cloud list.
                localPlayListsCache.put(go.getDisPlayName(app), go);
            }
        }
        // Taking the favorite out here keeps it clear of the stale-id deletion below; it is
        // appended again just before returning.
        if(localPlayLists==null){
            localPlayLists=new ArrayList<>();
        }else{
            if(myFavoriteList!=null){
                localPlayLists.remove(myFavoriteList);
            }
        }
        List<Long> cloudPlayListIdsCache = new ArrayList<>();
        if (cloudPlayLists != null && cloudPlayLists.size() > 0) {
            for (CloudPlayList cloudPlayList : cloudPlayLists) {
                String cloudPlayListName = cloudPlayList.getName();
                // The id is recorded before the empty-name skip, so a nameless cloud list still
                // keeps its linked local list from being deleted.
                cloudPlayListIdsCache.add(cloudPlayList.getPlaylistId());
                if (TextUtils.isEmpty(cloudPlayListName)) continue;
                // Cloud type 1 is treated as the favorite list; when no local favorite exists,
                // such a list falls through to name matching like any other.
                if (cloudPlayList.getPlaylistType() == 1 && myFavoriteList != null) {// favorite play list
                    if (myFavoriteList.getCloudPlayListId() != cloudPlayList.getPlaylistId()) {
                        myFavoriteList.setCloudPlayListId(cloudPlayList.getPlaylistId());
                        playListDao.update(myFavoriteList);
                    }

                    continue;
                }

                if (localPlayListsCache.containsKey(cloudPlayListName)) {
                    // existed, merge into local.
                    PlayList localPlayList = localPlayListsCache.get(cloudPlayListName);
                    if (localPlayList.getCloudPlayListId() != cloudPlayList.getPlaylistId()) {
                        localPlayList.setCloudPlayListId(cloudPlayList.getPlaylistId());
                        playListDao.update(localPlayList);
                    }
                } else {
                    // Unmatched cloud lists are only added to the returned list; no insert happens
                    // in this method.
                    PlayList playList = cloudPlayList.toPlayList();
                    localPlayLists.add(playList);
                }
            }
        }

        // Example: cloud ids [5, 7]; a local list with cloud id 9 is deleted, one with id 5 stays,
        // and one with id 0 (never synced) stays.
        if(localPlayLists.size()>0&&cloudPlayListIdsCache.size()>0){
            ArrayList<PlayList> needRemove = new ArrayList<>();
            long cloudPlayListId;
            for(PlayList loc:localPlayLists){
                cloudPlayListId = loc.getCloudPlayListId();
                if(cloudPlayListId!=0 && !cloudPlayListIdsCache.contains(cloudPlayListId)){
                    needRemove.add(loc);
                }
            }

            // Local play lists that no longer exist in the cloud.
            if(needRemove.size()>0){
                localPlayLists.removeAll(needRemove);
                playListDao.deleteInTx(needRemove);
            }
        }

        // The favorite is never deleted here, even when its cloud id is missing from the cloud
        // response.
        if (myFavoriteList != null) {
            localPlayLists.add(myFavoriteList);
        }

        return localPlayLists;
    }

    /**
     * Merges one play list's cloud songs into its PlayMusicTable rows. Songs are matched by local
     * file path against the cloud music URL. Matches get the cloud id written onto both the Music
     * row and the table row, and unknown songs are saved and inserted. The method returns the play
     * list's rows after stale ones are removed.
     */
    public static List<PlayMusicTable> mergeMusicIntoPlayList(PlayList pLocalPlayList, List<CloudMusic>
            cloudMusics) {
        // Keyed by Music path; if two rows share a path, only the later one is kept for matching.
        HashMap<String, PlayMusicTable> localItemsCache = new HashMap<>();
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        MusicDao musicDao = session.getMusicDao();
        AlbumDao albumDao = session.getAlbumDao();
        ArtistDao artistDao = session.getArtistDao();
        PlayMusicTableDao musicTableDao = session.getPlayMusicTableDao();

        List<PlayMusicTable> localDbPlayMusicTables = musicTableDao.queryBuilder().where
                (PlayMusicTableDao.Properties.PlayListId.eq(pLocalPlayList.getPlayListId())).list();
        if (localDbPlayMusicTables != null && localDbPlayMusicTables.size() > 0) {
            for (PlayMusicTable go : localDbPlayMusicTables) {
                String path = go.getMusic().getPath();
                localItemsCache.put(path, go);
            }
        }
        if(localDbPlayMusicTables==null){
            localDbPlayMusicTables = new ArrayList<>();
        }

        List<Long> cloudMusicIds = new ArrayList<>();
        if (cloudMusics != null && cloudMusics.size() > 0) {
            for (CloudMusic cloudMusic : cloudMusics) {
                cloudMusicIds.add(cloudMusic.getMpId());
                String path = cloudMusic.getMusicUrl();
                // Cloud songs with no URL cannot be matched, but their id was already recorded
                // above, so they still protect local rows from deletion.
                if (TextUtils.isEmpty(path)) continue;
                if (localItemsCache.containsKey(path)) {
                    PlayMusicTable playMusicTable = localItemsCache.get(path);
                    Music music = playMusicTable.getMusic();
                    // The id is written to Music and PlayMusicTable separately, and each row is
                    // updated only when its own copy differs.
                    if (music.getCloudMusicId() != cloudMusic.getMpId()) {
                        music.setCloudMusicId(cloudMusic.getMpId());
                        musicDao.update(music);
                    }

                    if (playMusicTable.getCloudMusicId() != cloudMusic.getMpId()) {
                        playMusicTable.setCloudMusicId(cloudMusic.getMpId());
                        musicTableDao.update(playMusicTable);
                    }
                } else {
                    // saveCloudMusic receives the artist and album DAOs, and the new row takes the
                    // id of the Music it returns; the null first argument leaves the row id to the
                    // database.
                    Music music = MusicUtils.saveCloudMusic(cloudMusic, musicDao, artistDao, albumDao);
                    PlayMusicTable playMusicTable = new PlayMusicTable(null, pLocalPlayList.getPlayListId(), cloudMusic
                            .getSort(), cloudMusic.getCreateTime(), music.getMusicId(), cloudMusic.getMpId(),
                            cloudMusic.getMcId());
                    musicTableDao.insert(playMusicTable);
                    localDbPlayMusicTables.add(playMusicTable);
                }
            }
        }

        // Example: cloud ids [11, 12]; a row with cloud id 13 is removed from the list and the
        // table, while rows with ids 0, 11 or 12 remain.
        if(localDbPlayMusicTables.size()>0&&cloudMusicIds.size()>0){
            ArrayList<PlayMusicTable> needRemove=new ArrayList<>();
            long cloudMusicId;
            for(PlayMusicTable pm:localDbPlayMusicTables){
                cloudMusicId=pm.getCloudMusicId();
                if(cloudMusicId!=0&&!cloudMusicIds.contains(cloudMusicId)){
                    needRemove.add(pm);
                }
            }

            if(needRemove.size()>0){
                localDbPlayMusicTables.removeAll(needRemove);
                musicTableDao.deleteInTx(needRemove);
            }
        }


        return localDbPlayMusicTables;
    }


    /**
     * Inserts a CustomizedMusicList row for each cloud class id that has class info in classInfo
     * and is not already stored locally. Nothing happens if either response or its data is null.
     */
    public static void syncCustomMusicLists(BaseResponse<List<Long>> response, BaseResponse<ArrayList<CustomClass>> classInfo) {
        if (response == null || classInfo == null) return;
        List<Long> cloudCustomClasses = response.getData();
        ArrayList<CustomClass> localCustomClasses = classInfo.getData();
        if (cloudCustomClasses == null || localCustomClasses == null) return;
        // Maps.uniqueIndex throws IllegalArgumentException on duplicate keys. Two null entries
        // both map to 0L, and so would any two classes with the same id.
        ImmutableMap<Long, CustomClass> map = com.google.common.collect.Maps.uniqueIndex(localCustomClasses, new com.google.common.base.Function<CustomClass, Long>() {
            @Override
            public Long apply(CustomClass pCustomClass) {
                return pCustomClass == null ? 0L : pCustomClass.getClassId();
            }
        });

        if (cloudCustomClasses.size() > 0) {
            List<CustomizedMusicList> list = new ArrayList<>();
            CustomizedMusicListDao dao = MusicLibraryHolder.getInstance().getSession().getCustomizedMusicListDao();
            List<CustomizedMusicList> localList = dao.queryBuilder().list();
            // The order of cloud ids decides insertion order; ids with no matching class info are
            // skipped.
            for (long go : cloudCustomClasses) {
                CustomClass customClass = map.get(go);
                if (customClass == null) continue;
                CustomizedMusicList customizedMusicList = new CustomizedMusicList(go, customClass.getTitle());
                // The membership test depends on CustomizedMusicList.equals. A null local query
                // result means nothing is inserted.
                if (localList != null && !localList.contains(customizedMusicList)) {
                    list.add(customizedMusicList);
                }
            }

            if (list.size() > 0) {
                // All new rows go in one transaction, so a failure inserts none of them.
                dao.insertInTx(list);
            }
        }
    }

    /**
     * Inserts cloud online play lists not found in the local list, then deletes local rows whose
     * non-zero cloud id the cloud no longer lists.
     */
    public static List<OnlinePlayList> mergeOnlinePlayLists(List<CloudOnlinePlayList> cloudOnlinePlayLists){
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        OnlinePlayListDao dao = session.getOnlinePlayListDao();
        // This snapshot is read before the inserts below, and rows inserted in the loop are not
        // added to it.
        List<OnlinePlayList> localList = dao.queryBuilder().list();
        if(localList==null){
            localList = new ArrayList<>();
        }

        List<Long> cloudListIds = new ArrayList<>();
        if(cloudOnlinePlayLists!=null&&cloudOnlinePlayLists.size()>0){
            for(CloudOnlinePlayList go:cloudOnlinePlayLists){
                cloudListIds.add(go.getMoId());
                if(!localList.contains(go)){
                    Object cover = go.getDisPlayCover();
                    // Both timestamps take the current time. A cover that is not a String is
                    // stored as an empty string. The final -1 is passed as given.
                    dao.insert(new OnlinePlayList(null,go.getDisPlayName(),System.currentTimeMillis(),System
                            .currentTimeMillis(),cover instanceof String?(String) cover:"",go.getPlayListType(),go
                            .getSort(),go.getMoId(),go.getOnlineAddress(),-1));
                }
            }
        }

        List<OnlinePlayList> unsaved = new ArrayList<>();
        // When both sides are non-empty, the caller gets only the local rows with cloud id 0.
        // Otherwise it gets the whole local snapshot.
        if(localList.size()>0&&cloudListIds.size()>0){
            ArrayList<OnlinePlayList> needRemove = new ArrayList<>();
            long cloudOnlinePlayListId;
            for(OnlinePlayList go:localList){
                cloudOnlinePlayListId = go.getCloudOnlinePlayListId();
                // Local play lists that have not been synchronized yet.
                if(cloudOnlinePlayListId==0){
                    unsaved.add(go);
                    continue;
                }

                if(!cloudListIds.contains(cloudOnlinePlayListId)){
                    needRemove.add(go);
                }
            }

            if(needRemove.size()>0){
                localList.removeAll(needRemove);
                dao.deleteInTx(needRemove);
            }

            return unsaved;
        }

        return localList;
    }
}
