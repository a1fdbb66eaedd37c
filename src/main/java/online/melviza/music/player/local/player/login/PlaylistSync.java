/*
 * Mirrors local playlists, their tracks, online playlists and custom class collections to a remote
 * API, then writes the cloud ids the server returns back into the local DAO tables. Most entry
 * points return early when LoginManager reports no login. Most methods hand back RxJava 1
 * Observables for the caller to subscribe to, while the six void methods subscribe themselves on
 * the io scheduler and deliver on the main thread. A cloud id of 0 marks a row that is not yet on
 * the server: create calls fill it in, and later calls skip or select rows by it. Playlist
 * creation chains into track upload, cover upload chains into updateCloudPlayList, and
 * online-playlist sync chains into uploadOnlinePlayLists.
 */
package online.melviza.music.player.local.player.login;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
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
import online.melviza.music.player.local.player.data.CloudMusicUploadRequest;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.data.NewCloudPlayList;
import online.melviza.music.player.local.player.data.PlayListIdRef;
import online.melviza.music.player.local.player.data.UploadMusic;
import online.melviza.music.player.local.player.data.UrlResponse;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomClass;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.TextFormatUtils;

/**
 * Holds only static methods and no fields. The state it shares is the LoginManager singleton, the
 * DAO session from MusicLibraryHolder and the ApiClient.
 */
public class PlaylistSync {

    /**
     * Creates the playlist remotely, saves the returned cloud id locally, then goes on to
     * uploadPlayListMusic to upload its tracks. uploadPlayListMusic is reached whatever the create
     * result. When no id was saved, uploadPlayListMusic sees cloud id 0 and yields false.
     */
    public static rx.Observable<Boolean> uploadPlayList(final PlayList playList) {
        // A caller who is not logged in, or who passes a null playlist, gets a single false and no
        // network call.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        if (playList == null) {
            return rx.Observable.just(false);
        }
        // Order, cloud type, cover path and display name are read when this method is called, not
        // when the Observable is subscribed.
        return ApiClient.getApi().createCloudCategory(playList.getPlayListOrder(), playList.getCloudPlayListType(), playList.getPicPath(), playList.getDisPlayName(IxreVanApplication.getContext()))
                .map(new rx.functions.Func1<BaseResponse<PlayListIdRef>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<PlayListIdRef> response) {
                        // Codes 200 and 203 both count as success for the create calls, while the
                        // update and delete calls below accept only 200.
                        if (response != null && (response.getCode() == 200 || response.getCode() == 203)) {
                            PlayListIdRef data = response.getData();
                            if (data != null) {
                                // The id must be stored before uploadPlayListMusic runs, because
                                // uploadPlayListMusic skips playlists whose cloud id is 0.
                                playList.setCloudPlayListId(data.getId());
                                MusicLibraryHolder.getInstance().getSession().getPlayListDao().update(playList);
                                return true;
                            }
                        }
                        return false;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The observeOn before doOnNext puts this post on the main thread. The
                        // chain then switches back to io for the track upload.
                        if (aBoolean) {
                            EventBusManager.getInstance().post(new MessageEvent<>());
                        }
                    }
                }).observeOn(rx.schedulers.Schedulers.io()).flatMap(new rx.functions.Func1<Boolean, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(Boolean aBoolean) {
                        // The create result is dropped here, so the caller sees only the items of
                        // uploadPlayListMusic. That can be no item at all when every track already
                        // has cloud ids.
                        return PlaylistSync.uploadPlayListMusic(playList);
                    }
                });
    }

    /**
     * Creates the given online playlists remotely in one call and stores each returned cloud id in
     * its local row. Rows are matched by their local online playlist id written as a string key.
     */
    public static rx.Observable<Boolean> uploadOnlinePlayLists(final OnlinePlayList... playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        // A null array emits false, and null entries inside the array are skipped further down.
        if (playLists == null) {
            return rx.Observable.just(false);
        }
        // A null or empty conversion result sends no request and falls through to false.
        List<CloudOnlinePlayList> infos = CloudConverter.getInstance().toCloudOnlinePlayLists(playLists);
        if (infos != null && infos.size() > 0) {
            return ApiClient.getApi().createOnlineMusic(infos)
                    .flatMap(new rx.functions.Func1<BaseResponse<Map<String, Long>>, rx.Observable<Boolean>>() {
                        @Override
                        public rx.Observable<Boolean> call(BaseResponse<Map<String, Long>> response) {
                            if (response != null && (response.getCode() == 200 || response.getCode() == 203)) {
                                final Map<String, Long> data = response.getData();
                                if (data != null) {
                                    final OnlinePlayListDao onlinePlayListDao = MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao();
                                    // The loop runs over the original array, not infos, so each
                                    // local row is looked up by its own id.
                                    for (OnlinePlayList playList : playLists) {
                                        if (playList == null) {
                                            continue;
                                        }
                                        // Example: local id 42 is looked up as key "42". If the
                                        // map holds "42" mapped to 7, that row gets cloud id 7 and
                                        // is updated.
                                        final String id = String.valueOf(playList.getOnlinePlayListId());
                                        if (data.containsKey(id)) {
                                            final Long cloudId = data.get(id);
                                            // A missing or 0 cloud id leaves the row untouched. 0
                                            // is the unsynced value that uploadPlayListMusic and
                                            // syncCloudPlayListMusic test for.
                                            if (cloudId != null && cloudId != 0){
                                                playList.setCloudOnlinePlayListId(cloudId);
                                                onlinePlayListDao.update(playList);
                                            }
                                        }
                                    }
                                    // True only means the response was accepted. Rows whose ids
                                    // are absent from the map keep their old cloud id.
                                    return rx.Observable.just(true);
                                }
                            }
                            return rx.Observable.just(false);
                        }
                    });
        }
        return rx.Observable.just(false);
    }

    /**
     * Batch-creates playlists remotely and emits the list it was given. If the caller is not
     * logged in or the conversion is empty, the list comes back unchanged and no request is made.
     */
    public static rx.Observable<List<PlayList>> uploadPlayLists(final List<PlayList> playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(playLists);
        }
        final List<NewCloudPlayList> data = CloudConverter.getInstance().toPlayListInfos(IxreVanApplication.getContext(), playLists);
        if (data != null && data.size() > 0) {
            return ApiClient.getApi().createCloudCategoryBatch(data)
                    .flatMap(new rx.functions.Func1<BaseResponse<Map<String, Integer>>, rx.Observable<List<PlayList>>>() {
                        @Override
                        public rx.Observable<List<PlayList>> call(BaseResponse<Map<String, Integer>> response) {
                            if (response != null && (response.getCode() == 200 || response.getCode() == 203)) {
                                final Map<String, Integer> maps = response.getData();
                                if (maps != null) {
                                    final PlayListDao playListDao = MusicLibraryHolder.getInstance().getSession().getPlayListDao();
                                    // Matching works as in uploadOnlinePlayLists: the key is the
                                    // local playlist id as a string, and null or 0 cloud ids are
                                    // skipped.
                                    for (PlayList playList : playLists) {
                                        if (playList == null) {
                                            continue;
                                        }
                                        final String id = String.valueOf(playList.getPlayListId());
                                        if (maps.containsKey(id)) {
                                            final Integer cloudId = maps.get(id);
                                            if (cloudId == null || cloudId == 0) {
                                                continue;
                                            }
                                            // The id is set on the very objects the list holds, so
                                            // the list emitted below carries the new ids.
                                            playList.setCloudPlayListId(cloudId);
                                            playListDao.update(playList);
                                        }
                                    }
                                }
                            }
                            // A rejected response also ends here, so it emits the untouched list
                            // rather than an error.
                            return rx.Observable.just(playLists);
                        }
                    });
        }
        return rx.Observable.just(playLists);
    }

    /**
     * A batch delete by cloud id that the method subscribes to itself. The joined id string comes
     * from CloudConverter, and an empty string means there is nothing to send.
     */
    public static void deleteCloudPlayLists(final PlayList... playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        final String joinedString = CloudConverter.getInstance().joinCloudIds(playLists);
        if (TextUtils.isEmpty(joinedString)) {
            return;
        }
        ApiClient.getApi().deleteCloudCategoryBatch(joinedString)
                .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> response) {
                        return response != null && response.getCode() == 200;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Ids are recorded in PlayListSyncManager only when the device is offline
                        // at the moment of the error. A server error while the network is up is
                        // not recorded.
                        if (!NetworkUtils.isNetworkAvailable(IxreVanApplication.getContext())) {
                            PlayListSyncManager.getInstance().recordCloudIds(playLists);
                        }
                    }
                });
    }

    /**
     * Deletes the given online playlists remotely by cloud id. Unlike deleteCloudPlayLists, an
     * error here is not recorded anywhere.
     */
    public static void deleteCloudOnlinePlayLists(OnlinePlayList... playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        if (playLists == null || playLists.length <= 0) {
            return;
        }
        // Ids are copied position by position, so ids[i] belongs to playLists[i].
        Long[] ids = new Long[playLists.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = playLists[i].getCloudOnlinePlayListId();
        }
        ApiClient.getApi().deleteOnlineMusic(ids)
                .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> response) {
                        return response != null && response.getCode() == 200;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>());
    }

    /**
     * 更新歌单信息
     */
    public static rx.Observable<Boolean> updateCloudPlayList(PlayList playList, Context context) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        if (playList == null) {
            return rx.Observable.just(false);
        }
        // These fields are read when the method is called, so the server receives the values they
        // hold at that moment.
        return ApiClient.getApi().updateCloudCategory(playList.getPlayListOrder(), playList.getCloudPlayListId(), playList.getPicPath(), playList.getDisPlayName(context))
                .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> response) {
                        return response != null && response.getCode() == 200;
                    }
                });
    }

    /**
     * 重新排序歌单
     */
    public static rx.Observable<Boolean> updateCloudPlayListOrder(List<PlayList> playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        // buildCloudOrderMap supplies the request body. A null or empty map emits false and sends
        // nothing.
        HashMap<String, Long> wayPoints = CloudConverter.getInstance().buildCloudOrderMap(playLists);
        if (wayPoints != null && wayPoints.size() > 0) {
            return ApiClient.getApi().updateCloudCategoryBatch(wayPoints)
                    .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                        @Override
                        public Boolean call(BaseResponse<Object> response) {
                            return response != null && response.getCode() == 200;
                        }
                    });
        }
        return rx.Observable.just(false);
    }

    public static rx.Observable<Boolean> updateCloudOnlinePlayListOrder(List<OnlinePlayList> playLists) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        // A null or empty map from buildOnlineOrderMap emits false and makes no request.
        HashMap<String, Long> wayPoints = CloudConverter.getInstance().buildOnlineOrderMap(playLists);
        if (wayPoints != null && wayPoints.size() > 0) {
            // The same kind of order map as in updateCloudPlayListOrder, sent to the online
            // playlists instead.
            return ApiClient.getApi().updateOnlineMusic(wayPoints)
                    .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                        @Override
                        public Boolean call(BaseResponse<Object> response) {
                            return response != null && response.getCode() == 200;
                        }
                    });
        }
        return rx.Observable.just(false);
    }


    /**
     * 上传云歌单歌曲
     */
    public static rx.Observable<Boolean> uploadCloudMusic(final CloudMusicUploadRequest cloudMusicUploadRequests) {
        // No login check is made here, unlike most entry points, and a null request emits false.
        if (cloudMusicUploadRequests == null) {
            return rx.Observable.just(false);
        }
        // CloudConverter sends the request as a JSON string, and the same object is kept to map
        // the returned ids back onto rows.
        return ApiClient.getApi().createCloudPlay(CloudConverter.getInstance().toJson(cloudMusicUploadRequests))
                .map(new rx.functions.Func1<BaseResponse<Map<String, Integer>>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Map<String, Integer>> response) {
                        // Only 200 counts as success here, while the playlist create calls also
                        // accept 203.
                        if (response != null && response.getCode() == 200) {
                            final Map<String, Integer> map = response.getData();
                            if (map != null) {
                                final List<UploadMusic> uploadMusicList = cloudMusicUploadRequests.getUploadCloudMusics();
                                final DaoSession session = MusicLibraryHolder.getInstance().getSession();
                                PlayMusicTableDao tableDao = session.getPlayMusicTableDao();
                                MusicDao musicDao = session.getMusicDao();
                                for (UploadMusic uploadMusic : uploadMusicList) {
                                    final PlayMusicTable table = uploadMusic.getPlayMusicTable();
                                    // Entries that have no link row are skipped and receive no
                                    // cloud id.
                                    if (table == null) {
                                        continue;
                                    }
                                    // The response map is keyed by the local music id as a string.
                                    // For example, music id 15 is looked up as "15".
                                    final String musicId = String.valueOf(table.getMusicId());
                                    if (map.containsKey(musicId)) {
                                        final Integer cloudId = map.get(musicId);
                                        if (cloudId == null || cloudId == 0) {
                                            continue;
                                        }
                                        // The cloud id goes into both the Music row and the
                                        // playlist link row. uploadPlayListMusic selects link rows
                                        // that still have cloud music id 0.
                                        final Music music = table.getMusic();
                                        music.setCloudMusicId(cloudId);
                                        musicDao.update(music);
                                        table.setCloudMusicId(cloudId);
                                        tableDao.update(table);
                                    }
                                }
                                // Returns true whenever the map was present, even if no row
                                // matched a key.
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Fetches the cloud tracks of one playlist and merges them in through CloudSyncHelper. The
     * same playlist object is emitted, unchanged, when logged out, when its cloud id is 0 or when
     * the response is not 200.
     */
    public static rx.Observable<PlayList> syncCloudPlayListMusic(final PlayList playList) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(playList);
        }
        if (playList.getCloudPlayListId() == 0) {
            return rx.Observable.just(playList);
        }
        return ApiClient.getApi().getCloudPlay(playList.getCloudPlayListId())
                .map(new rx.functions.Func1<BaseResponse<List<CloudMusic>>, PlayList>() {
                    @Override
                    public PlayList call(BaseResponse<List<CloudMusic>> response) {
                        if (response != null && response.getCode() == 200) {
                            final List<CloudMusic> data = response.getData();
                            CloudSyncHelper.mergeMusicIntoPlayList(playList, data);
                        }
                        return playList;
                    }
                });
    }

    /**
     * Deletes tracks from one cloud playlist by their cloud music ids, which TextFormatUtils joins
     * into one string. Nothing is sent when logged out, when the playlist id is 0 or when no ids
     * are given.
     */
    public static void deleteCloudPlayListMusic(final long cloudPlayListId, final long... cloudMusicIds) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        if (cloudPlayListId == 0) {
            return;
        }
        if (cloudMusicIds == null || cloudMusicIds.length <= 0) {
            return;
        }
        ApiClient.getApi().deleteCloudPlay(cloudPlayListId, TextFormatUtils.joinLongs(cloudMusicIds))
                .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> response) {
                        return response != null && response.getCode() == 200;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // When offline, the playlist id and the same id array are wrapped in a
                        // DeleteMusicTask and handed to PlayListSyncManager.
                        if (!NetworkUtils.isNetworkAvailable(IxreVanApplication.getContext())) {
                            PlayListSyncManager.getInstance().addDeleteMusicTask(new DeleteTasks.DeleteMusicTask(cloudPlayListId, cloudMusicIds));
                        }
                    }
                });
    }


    /**
     * Sends the track order of one playlist as JSON that CloudConverter builds from orderedTables.
     * An empty JSON string emits false with no request.
     */
    public static rx.Observable<Boolean> updateCloudPlayListMusicOrder(PlayList playList, List<PlayMusicTable> orderedTables) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        String data = CloudConverter.getInstance().buildOrderJson(playList, orderedTables);
        if (TextUtils.isEmpty(data)) {
            return rx.Observable.just(false);
        }
        return ApiClient.getApi().updateCloudPlay(data)
                .map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> response) {
                        return response != null && response.getCode() == 200;
                    }
                });
    }

    /**
     * Uploads the local cover file as an image/jpeg multipart part named "file" and stores the
     * returned URL as the playlist's pic path. It then saves the row and pushes the playlist
     * through updateCloudPlayList.
     */
    public static rx.Observable<Boolean> uploadPlayListCover(final PlayList playList) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return rx.Observable.just(false);
        }
        // Needs a synced playlist whose cloud id is not 0 and an existing local file at picPath.
        // Otherwise it emits false.
        if (playList == null || playList.getCloudPlayListId() == 0) {
            return rx.Observable.just(false);
        }
        if (TextUtils.isEmpty(playList.getPicPath())) {
            return rx.Observable.just(false);
        }
        File file = new File(playList.getPicPath());
        if (!file.exists()) {
            return rx.Observable.just(false);
        }
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("file", file.getName(), body);
        return ApiClient.getApi().uploadFile(part)
                .flatMap(new rx.functions.Func1<UrlResponse, rx.Observable<PlayList>>() {
                    @Override
                    public rx.Observable<PlayList> call(UrlResponse urlResponse) {
                        // The row changes only when the returned URL is non-empty and differs from
                        // the current path. After that, picPath holds the remote URL instead of
                        // the local file path.
                        if (urlResponse != null && !TextUtils.isEmpty(urlResponse.getUrl()) && !TextUtils.equals(urlResponse.getUrl(), playList.getPicPath())) {
                            playList.setPicPath(urlResponse.getUrl());
                            return MusicLibraryHolder.getInstance().getSession().getPlayListDao().rx().update(playList);
                        }
                        return null;
                    }
                })
                .filter(new rx.functions.Func1<PlayList, Boolean>() {
                    @Override
                    public Boolean call(PlayList aLong) {
                        return aLong != null;
                    }
                })
                .flatMap(new rx.functions.Func1<PlayList, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(PlayList playList) {
                        // This playlist is the value emitted by the DAO's rx update, which carries
                        // the new URL as its pic path.
                        return PlaylistSync.updateCloudPlayList(playList, IxreVanApplication.getContext());
                    }
                });
    }

    /**
     * Uploads the tracks of a synced playlist that still lack a cloud music id or a cloud playlist
     * id. Emits false for a null or unsynced playlist, no item when no track needs upload, and
     * otherwise the result of uploadCloudMusic.
     */
    public static rx.Observable<Boolean> uploadPlayListMusic(final PlayList playList) {
        if (playList == null || playList.getCloudPlayListId() == 0) {
            return rx.Observable.just(false);
        }
        // Selects all link rows of this local playlist and holds the result for 3000 ms before
        // filtering.
        return MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                .rx().list().delay(3000, TimeUnit.MILLISECONDS)
                .filter(new rx.functions.Func1<List<PlayMusicTable>, Boolean>() {
                    @Override
                    public Boolean call(List<PlayMusicTable> playMusicTables) {
                        // An empty playlist ends the stream without emitting false.
                        return playMusicTables != null && playMusicTables.size() > 0;
                    }
                })
                .map(new rx.functions.Func1<List<PlayMusicTable>, List<PlayMusicTable>>() {
                    @Override
                    public List<PlayMusicTable> call(List<PlayMusicTable> playMusicTables) {
                        final List<PlayMusicTable> playMusicTableList = new ArrayList<>();
                        for (PlayMusicTable music : playMusicTables) {
                            // Example: rows with (cloud music id, cloud playlist id) of (5, 3),
                            // (0, 3) and (7, 0) keep the last two, and only (5, 3) is left out.
                            if (music.getCloudMusicId() == 0 || music.getCloudPlayListId() == 0) {
                                playMusicTableList.add(music);
                            }
                        }
                        return playMusicTableList;
                    }
                })
                .filter(new rx.functions.Func1<List<PlayMusicTable>, Boolean>() {
                    @Override
                    public Boolean call(List<PlayMusicTable> playMusicTables) {
                        return playMusicTables != null && playMusicTables.size() > 0;
                    }
                })
                .flatMap(new rx.functions.Func1<List<PlayMusicTable>, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(List<PlayMusicTable> playMusicTables) {
                        // The remaining rows become an array and are bundled with the playlist's
                        // cloud id into one upload request.
                        final CloudMusicUploadRequest cloudMusicUploadRequests = CloudConverter.getInstance().buildCloudPlayList(playList.getCloudPlayListId(), playMusicTables.toArray(new PlayMusicTable[playMusicTables.size()]));
                        return PlaylistSync.uploadCloudMusic(cloudMusicUploadRequests);
                    }
                });
    }

    /**
     * Pulls the remote collected class ids and the custom classes, merges them locally, then
     * pushes the local list back through uploadCustomizedMusicLists(). The upload therefore
     * includes the merged entries.
     */
    public static void syncCloudCustomizedMusicLists() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }

        // zip waits for both calls and pairs their results: the collected class ids, and the
        // custom classes fetched with the upper-cased language code and 50 as arguments.
        rx.Observable.zip(ApiClient.getApi().getClassCustom(), ServiceFactory.getCachedFreeService(IxreVanApplication.getContext()).getCustomClasses(SettingsManager.getInstance().getLanguageCode().toUpperCase(), 50),
                new rx.functions.Func2<BaseResponse<List<Long>>, BaseResponse<ArrayList<CustomClass>>, rx.Observable<Void>>() {
                    @Override
                    public rx.Observable<Void> call(BaseResponse<List<Long>> remoteCollects, BaseResponse<ArrayList<CustomClass>> remoteCustoms) {
                        CloudSyncHelper.syncCustomMusicLists(remoteCollects, remoteCustoms);
                        // uploadCustomizedMusicLists subscribes on its own, so its outcome never
                        // reaches this chain.
                        PlaylistSync.uploadCustomizedMusicLists();
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber());
    }

    /**
     * Sends the class ids of every local CustomizedMusicList row in one call, and an empty table
     * sends nothing. No login check is made here.
     */
    public static void uploadCustomizedMusicLists() {
        MusicLibraryHolder.getInstance().getSession().getCustomizedMusicListDao().queryBuilder().rx().list()
                .filter(new rx.functions.Func1<List<CustomizedMusicList>, Boolean>() {
                    @Override
                    public Boolean call(List<CustomizedMusicList> customizedMusicLists) {
                        return customizedMusicLists != null && customizedMusicLists.size() > 0;
                    }
                }).map(new rx.functions.Func1<List<CustomizedMusicList>, List<Long>>() {
            @Override
            public List<Long> call(List<CustomizedMusicList> customizedMusicLists) {
                // Ids keep the query order, and duplicates are not removed.
                List<Long> ids = new ArrayList<>();
                for (CustomizedMusicList list : customizedMusicLists) {
                    ids.add(list.getClassId());
                }
                return ids;
            }
        }).flatMap(new rx.functions.Func1<List<Long>, rx.Observable<BaseResponse<Object>>>() {
            @Override
            public rx.Observable<BaseResponse<Object>> call(List<Long> longs) {
                return ApiClient.getApi().createClassCustom(longs);
            }
        }).map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
            @Override
            public Boolean call(BaseResponse<Object> objectBaseResponse) {
                return objectBaseResponse != null && objectBaseResponse.getCode() == 200;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver());
    }

    /**
     * Downloads the remote online playlists, merges them locally through CloudSyncHelper and
     * uploads the playlists the merge returns. The playlist library is refreshed once the chain
     * completes.
     */
    public static void syncCloudOnlinePlayLists() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.getApi().getOnlineMusic()
                .map(new rx.functions.Func1<BaseResponse<List<CloudOnlinePlayList>>, List<OnlinePlayList>>() {
                    @Override
                    public List<OnlinePlayList> call(BaseResponse<List<CloudOnlinePlayList>> response) {
                        // The response code is not checked here, unlike the other calls, so any
                        // non-null data is merged.
                        if (response != null) {
                            List<CloudOnlinePlayList> data = response.getData();
                            if (data != null) {
                                return CloudSyncHelper.mergeOnlinePlayLists(data);
                            }
                        }
                        return null;
                    }
                })
                .flatMap(new rx.functions.Func1<List<OnlinePlayList>, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(List<OnlinePlayList> onlinePlayLists) {
                        // Only a non-empty merge result starts uploadOnlinePlayLists, and anything
                        // else emits false.
                        if (onlinePlayLists != null && onlinePlayLists.size() > 0) {
                            return PlaylistSync.uploadOnlinePlayLists(onlinePlayLists.toArray(new OnlinePlayList[onlinePlayLists.size()]));
                        }
                        return rx.Observable.just(false);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs on the main thread and only on completion, so an error anywhere in
                        // the chain skips the refresh.
                        MusicLibraryHolder.getInstance().refreshPlayLists();
                    }
                });
    }
}
