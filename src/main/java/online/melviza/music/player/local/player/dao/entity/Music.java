/*
 * Represents one track, whether a local MP3 or MP4 file, a SoundCloud stream or a YouTube video,
 * as a database entity that can also be parceled and downloaded. Artist and album rows are loaded
 * lazily through an attached DAO session, and delete, refresh and update need that session too.
 * Playback goes through getMusicPlayPath, which picks a local file, a downloaded file, a YouTube
 * path or a SoundCloud URL that may be routed through a caching proxy. YouTube stream URLs are
 * fetched over the network into streamMetaData and saved back to the database when they change.
 * Parceling writes every persisted field in a fixed order and the Parcel constructor reads them
 * back in that same order.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.file.downloader.DownloadManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.base.BusinessBase;
import free.music.offline.business.media.MediaFormat;
import free.music.offline.business.video.StreamMetaData;
import free.music.offline.business.video.VideoResolution;
import free.music.offline.business.video.StreamMetaDataList;
import free.music.offline.business.video.VideoStreamFetcher;

import java.io.File;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.util.AdConfigManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.StringMatchUtils;

import org.greenrobot.greendao.DaoException;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

public class Music implements MusicEntity, Downloadable {

    /**
     * Source of a track; each constant carries an int that is written on its own when the enum is
     * parceled.
     */
    public enum MusicType implements Parcelable {
        LOCAL_MP3(0), SOUND_CLOUD(1), YOUTUBE(2), LOCAL_MP4(3);

        private int value;

        MusicType(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
        }

        public static final Parcelable.Creator<MusicType> CREATOR = new Parcelable.Creator<MusicType>() {

            @Override
            public MusicType createFromParcel(Parcel source) {
                // Reads the stored int back as an index into values(), which works because each
                // constant's value equals its declaration position (0 to 3); renumbering or
                // reordering the constants breaks reading of existing parcels.
                return MusicType.values()[source.readInt()];
            }

            @Override
            public MusicType[] newArray(int size) {
                return new MusicType[size];
            }
        };
    }

    /**
     * Nullable database key; equals and hashCode treat both null and -1 as "no id yet" and fall
     * back to the path.
     */
    private Long musicId;

    private MusicType musicType;

    private String title;
    private long artistId;
    private Artist artist;
    private long albumId;
    private Album album;
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;
    private long dateAdded;
    private long dateModified;

    @Deprecated
    private String youtubeUrl;

    private long cloudMusicId;

    /**
     * When true, getDownloadPathMusicType may route a SoundCloud stream through the caching proxy
     * even before it is cached.
     */
    private boolean needCache;

    /**
     * Id handed to DownloadManager in getStatus, together with the download path.
     */
    private int downloadId;

    /**
     * Chosen YouTube stream (URL, format, resolution); a null URL means it must be fetched again
     * before use.
     */
    private StreamMetaData streamMetaData;

    private boolean downloaded;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MusicDao myDao;

    /**
     * Sets every persisted field except the artist and album objects, which getArtist and getAlbum
     * load later from artistId and albumId.
     */
    public Music(MusicType musicType, Long musicId, String title, long artistId, long albumId, long duration,
            String path, String fileName, long fileSize, long dateAdded, long dateModified, String youtubeUrl,
            long cloudMusicId, StreamMetaData streamMetaData, boolean needCache, int downloadId, boolean downloaded) {
        this.musicType = musicType;
        this.musicId = musicId;
        this.title = title;
        this.artistId = artistId;
        this.albumId = albumId;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.youtubeUrl = youtubeUrl;
        this.cloudMusicId = cloudMusicId;
        this.streamMetaData = streamMetaData;
        this.needCache = needCache;
        this.downloadId = downloadId;
        this.downloaded = downloaded;
    }

    public Music() {
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getArtistId() {
        return this.artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    @Override
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    @Deprecated
    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    @Deprecated
    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    /**
     * Two saved tracks are equal when their ids match; if this track has no id (null or -1),
     * equality falls back to comparing paths, where two null paths also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Music) {
            Music m = (Music) o;
            if (musicId != null && musicId != -1) {
                return getMusicId().equals(m.getMusicId());
            } else {
                return TextUtils.equals(getPath(),m.getPath());
            }
        }
        return false;
    }

    /**
     * Follows the same id-or-path rule as equals, so equal tracks hash alike; a track with no id
     * and a null path hashes to 0.
     */
    @Override
    public int hashCode() {
        if (musicId != null && musicId != -1) {
            return musicId.hashCode();
        }
        String p = getPath();
        return p == null ? 0 : p.hashCode();
    }

    /**
     * Ids for which artist and album were last loaded; a mismatch with the current id forces a
     * reload.
     */
    private transient Long artist__resolvedKey;
    private transient Long album__resolvedKey;


    /**
     * To-one relationship, resolved on first access.
     */
    public Artist getArtist() {
        // Reloads only when nothing has been resolved yet or artistId has changed since the last
        // load, for example after setArtistId(7) when 3 was cached; the load runs outside the lock
        // and only the assignment is synchronized.
        long __key = this.artistId;
        if (artist__resolvedKey == null || !artist__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArtistDao targetDao = daoSession.getArtistDao();
            Artist artistNew = targetDao.load(__key);
            synchronized (this) {
                artist = artistNew;
                artist__resolvedKey = __key;
            }
        }
        return artist;
    }

    /**
     * Rejects null and keeps artistId and the resolved key in step with the given object, so the
     * next getArtist returns it without a database read.
     */
    public void setArtist(Artist artist) {
        if (artist == null) {
            throw new DaoException("To-one property 'artistId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.artist = artist;
            artistId = artist.getArtistId();
            artist__resolvedKey = artistId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Album getAlbum() {
        // Same lazy rule as getArtist, keyed on albumId; throws DaoException when no session is
        // attached and the album is not yet resolved.
        long __key = this.albumId;
        if (album__resolvedKey == null || !album__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlbumDao targetDao = daoSession.getAlbumDao();
            Album albumNew = targetDao.load(__key);
            synchronized (this) {
                album = albumNew;
                album__resolvedKey = __key;
            }
        }
        return album;
    }

    /**
     * Rejects null and syncs albumId and the resolved key with the album passed in.
     */
    public void setAlbum(Album album) {
        if (album == null) {
            throw new DaoException("To-one property 'albumId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.album = album;
            albumId = album.getAlbumId();
            album__resolvedKey = albumId;
        }
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public long getViewCount() {
        return 0L;
    }

    /**
     * Only YouTube tracks offer a choice of resolution.
     */
    @Override
    public boolean isSupportQuality() {
        return musicType == MusicType.YOUTUBE;
    }

    /**
     * With no stream yet, creates an MPEG-4 entry with no URL at the requested resolution; when
     * the resolution changes, clears the URL so getDownloadUrl or saveNewYouTubeUrl fetches a
     * stream that matches it.
     */
    @Override
    public void setQuality(VideoResolution videoQuality) {
        if (streamMetaData == null) {
            streamMetaData = new StreamMetaData(null,MediaFormat.MPEG_4,videoQuality);
        }else {
            if(streamMetaData.getResolution() != videoQuality) {
                streamMetaData.setResolution(videoQuality);
                streamMetaData.setUrl((String) null);
            }
        }
    }

    /**
     * Reports 480p when no stream has been chosen yet.
     */
    public VideoResolution getQuality() {
        return streamMetaData == null?VideoResolution.RES_480P:streamMetaData.getResolution();
    }

    /**
     * The key is the download path, so two tracks of the same type whose titles map to the same
     * file name share a key and a file.
     */
    @Override
    public String getPrimarykey() {
        return getDownloadPath();
    }

    /**
     * Returns a single space, not null or empty, when no album is found.
     */
    @Override
    public String getCoverPath() {
        Album album = getMusicAlbum();
        return album == null ? " " : album.getCoverPath();
    }

    @Override
    public String getAvatarPath() {
        Artist artist = getMusicArtist();
        return artist == null ? " " : artist.getAvatarPath();
    }

    /**
     * Calls getArtist, which reads the database and throws DaoException if the entity is detached
     * and the artist is not yet resolved.
     */
    @Override
    public String getArtistName() {
        return getArtist() == null ? "<unknown>" : getArtist().getArtist();
    }

    /**
     * With no artist loaded yet, the lookup runs on the io scheduler and the name is delivered on
     * the main thread; with the artist already loaded it is emitted at once.
     */
    public Observable<String> getArtistNameRx() {
        if (artist == null) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(getArtistName());
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        } else {
            return Observable.just(getArtistName());
        }
    }

    /**
     * Case- and space-insensitive search over title, artist name and album name; the artist and
     * album lookups may hit the database.
     */
    public boolean contain(String key) {
        return StringMatchUtils.containsIgnoreCaseAndSpace(title, key)
                || StringMatchUtils.containsIgnoreCaseAndSpace(getArtistName(), key)
                || (getAlbum() != null && StringMatchUtils.containsIgnoreCaseAndSpace(getAlbum().getAlbum(), key));
    }

    @Override
    public MusicType getMusicType() {
        return musicType;
    }

    public void setMusicType(MusicType musicType) {
        this.musicType = musicType;
    }

    public boolean getNeedCache() {
        return this.needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * get music original path , can be local MP3 or MP4 file, Online streaming URL of soundCloud or YouTube
     * @param context {@link Context}
     * @return orignal path
     */
    public String getMusicPlayPath(Context context) {
        // Only LOCAL_MP3 plays straight from its stored path; every other type, including a null
        // type, goes through getDownloadPathMusicType.
        if(musicType == MusicType.LOCAL_MP3) {
            return getPath();
        } else {
            return getDownloadPathMusicType(context);
        }
    }

    private String getDownloadPathMusicType(Context context) {
        // Checks run in this order: a downloaded file or a local MP4 uses the download path,
        // YouTube uses its stored path, and any remaining type is treated as a streamed URL.
        if(isDownloaded() || musicType == MusicType.LOCAL_MP4) {
            return getDownloadPath();
        } else if(musicType == MusicType.YOUTUBE) {
            return getPath();
        } else {
            // When the ad configuration reports isInIpLib the direct URL is used and the proxy is
            // skipped; otherwise the proxy URL is used if the stream is already cached, or if an
            // update is available and needCache is set.
            if(AdConfigManager.getInstance().isInIpLib()) {
                return getOnlineMusicUrl();
            } else if (isCached(context) ||
                        (DataManager.isUpdateAvailable(context) && needCache)) {
                return  IxreVanApplication.getProxy(context).getProxyUrl(getOnlineMusicUrl());
            }
            return getOnlineMusicUrl();
        }
    }

    /**
     * Only SoundCloud tracks can be cached; the proxy is asked about the client-id URL that
     * getOnlineMusicUrl builds.
     */
    public boolean isCached(Context context) {
        if(musicType == MusicType.SOUND_CLOUD) {
            String url = getOnlineMusicUrl();
            return !TextUtils.isEmpty(url) && IxreVanApplication.getProxy(context).isCached(url);
        }
        return false;
    }

    /**
     * Like isCached, but asks whether the proxy holds a partial (temporary) cache for the stream.
     */
    public boolean hasTempCache(Context context) {
        if(musicType == MusicType.SOUND_CLOUD) {
            String url = getOnlineMusicUrl();
            return !TextUtils.isEmpty(url) && IxreVanApplication.getProxy(context).hasTempCache(url);
        }
        return false;
    }

    /**
     * The music file been added to "Favorites" or "Play List" should be cached.
     * @return {@link MusicEntity#getPath()} should be cached ?
     */
    public boolean needCached() {
        PlayMusicTableDao playMusicTableDao = MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao();
        PlayListDao playListDao = MusicLibraryHolder.getInstance().getSession().getPlayListDao();
        for(PlayMusicTable playMusicTable : playMusicTableDao.queryBuilder().
                                        where(PlayMusicTableDao.Properties.MusicId.eq(getMusicId())).list()) {
            PlayList playList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListId.eq(playMusicTable.getPlayListId()),
                    playListDao.queryBuilder().or(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()),
                            PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()))).unique();
            if(playList != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the proxy's finished cache file for a SoundCloud track if one exists; the result of
     * File.delete is not checked.
     */
    public void deleteCached(Context context) {
        if(isCached(context) && musicType == MusicType.SOUND_CLOUD) {
            String url = getOnlineMusicUrl();
            File file = IxreVanApplication.getProxy(context).getCacheFile(url);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Same as deleteCached but for the proxy's temporary cache file.
     */
    public void deleteTempCached(Context context) {
        if(hasTempCache(context) && musicType == MusicType.SOUND_CLOUD) {
            String url = getOnlineMusicUrl();
            File file = IxreVanApplication.getProxy(context).getTempCacheFile(url);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * On a new thread, returns the local file path for a downloaded track; otherwise refreshes the
     * YouTube stream and returns its URL, which may be null. ContentNotAvailableException is
     * rethrown as BusinessBase so it reaches the subscriber as an error, and results arrive on the
     * main thread.
     */
    public Subscription getYouTubePath(Context context,BaseObserver<String> subscriber) {
        return Observable.just(context).map(new Func1<Context, String>() {
            @Override
            public String call(Context context) {
                if (isDownloaded()) {
                    return getDownloadPath();
                } else {
                    try {
                        saveNewYouTubeUrl(context);
                    } catch (ContentNotAvailableException e) {
                        throw new BusinessBase();
                    }
                    return getStreamMetaDataUrl();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches the stream over the network, so it must not run on the main thread. It acts only on
     * YouTube tracks, and only when the fetched stream differs from the current one.
     */
    public void saveNewYouTubeUrl(Context context) throws ContentNotAvailableException {
        if(musicType != MusicType.YOUTUBE) {
            return;
        }
        StreamMetaData newStreamMetaData = parseStreamMetaData();
        if (newStreamMetaData != null && !newStreamMetaData.equals(streamMetaData)) {
            deleteTempCached(context);
            // The new stream is set in memory before the update starts, and the database update
            // runs asynchronously on the io scheduler, so callers see the new URL at once while
            // the row is saved later.
            streamMetaData = newStreamMetaData;
            MusicLibraryHolder.getInstance().getSession().getMusicDao().rx().update(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Music>());
        }
    }

    /**
     * Blocking network fetch of the stream list for the stored path. With no previous stream it
     * takes the preferred one, otherwise the one matching the current resolution; the result can
     * be null.
     */
    public StreamMetaData parseStreamMetaData() throws ContentNotAvailableException {
        StreamMetaDataList metaDataList=new VideoStreamFetcher(getPath()).fetchStreams();
        return streamMetaData == null?metaDataList.getPreferredStream():metaDataList.getStreamFor(streamMetaData.getResolution());
    }

    public StreamMetaData getStreamMetaData() {
        return streamMetaData;
    }

    public void setStreamMetaData(StreamMetaData streamMetaData) {
        this.streamMetaData = streamMetaData;
    }

    /**
     * Null when no stream has been chosen or its URL was cleared by setQuality.
     */
    public String getStreamMetaDataUrl() {
        return streamMetaData == null?null:streamMetaData.getUrl();
    }

    // SoundCloud stream URL with the app's client id appended
    private String getOnlineMusicUrl() {
        return getPath() + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
    }

    @Override
    public String getDownloadPath() {
        // Download directory, then the title made file-safe, then ".mp4" for YouTube and local MP4
        // or ".mp3" otherwise; if toFileName returns "Song" for a YouTube track, the path ends in
        // "Song.mp4". Only the file-name part is trimmed.
        String path = FileUtils.getDownloadDirectory();
        boolean isMP4 = getMusicType() == MusicType.YOUTUBE || getMusicType() == MusicType.LOCAL_MP4;
        path += (FileUtils.toFileName(getTitle()) + "." + (isMP4 ? "mp4":"mp3")).trim();

        return path;
    }

    /**
     * SoundCloud gives its client-id URL; YouTube fetches a stream first when none is set or its
     * URL is empty (a blocking call through the app context) and returns "" if still none; other
     * types return the stored path.
     */
    @Override
    public String getDownloadUrl() {
        if (musicType == MusicType.SOUND_CLOUD) {
            return getOnlineMusicUrl();
        } else if (musicType == MusicType.YOUTUBE) {
            if(streamMetaData == null || TextUtils.isEmpty(streamMetaData.getUrl())) {
                try {
                    saveNewYouTubeUrl(AppContext.getContext());
                } catch (ContentNotAvailableException e) {
                    // A fetch failure is only printed, so the caller then receives the old URL or
                    // "".
                    e.printStackTrace();
                }
            }
            return streamMetaData == null ? "" : streamMetaData.getUrl();
        } else {
            return getPath();
        }
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int getStatus() {
        // Status is looked up by both download id and download path, so changing the title changes
        // which file it checks.
        return DownloadManager.getInstance().getStatus(downloadId, getDownloadPath());
    }

    /**
     * Runtime-only marker of the playlist this instance was opened from; it is neither stored nor
     * parceled, so it falls back to this default after unparceling.
     */
    public transient String playListId = "NONE_PLAY_LIST_ID";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. musicId gets a presence byte
     * because it can be null, and booleans are written as ints. The DAO session, playListId and
     * isSelected are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.musicType, flags);
        if (this.musicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.musicId);
        }
        dest.writeString(this.title);
        dest.writeLong(this.artistId);
        dest.writeParcelable(this.artist, flags);
        dest.writeLong(this.albumId);
        dest.writeParcelable(this.album, flags);
        dest.writeLong(this.duration);
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);
        dest.writeString(this.youtubeUrl);
        dest.writeLong(this.cloudMusicId);
        dest.writeInt(this.needCache ? 1 : 0);
        dest.writeInt(this.downloadId);
        dest.writeParcelable(this.streamMetaData, flags);
        dest.writeInt(this.downloaded ? 1 : 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. The result has no DAO session, so
     * getArtist, delete, refresh and update throw until one is attached, while getMusicAlbum
     * attaches one itself.
     */
    protected Music(Parcel in) {
        this.musicType = in.readParcelable(MusicType.class.getClassLoader());
        if (in.readByte() == 0) {
            this.musicId = null;
        } else {
            this.musicId = in.readLong();
        }
        this.title = in.readString();
        this.artistId = in.readLong();
        this.artist = in.readParcelable(Artist.class.getClassLoader());
        this.albumId = in.readLong();
        this.album = in.readParcelable(Album.class.getClassLoader());
        this.duration = in.readLong();
        this.path = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.dateAdded = in.readLong();
        this.dateModified = in.readLong();
        this.youtubeUrl = in.readString();
        this.cloudMusicId = in.readLong();
        this.needCache = in.readInt() != 0;
        this.downloadId = in.readInt();
        this.streamMetaData = in.readParcelable(StreamMetaData.class.getClassLoader());
        this.downloaded = in.readInt() != 0;
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    @Override
    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public long getCloudMusicId() {
        return this.cloudMusicId;
    }

    public void setCloudMusicId(long cloudMusicId) {
        this.cloudMusicId = cloudMusicId;
    }

    public boolean getDownloaded() {
        return this.downloaded;
    }

    /**
     * Uses an already set artist first and only falls back to a database load, which throws
     * DaoException when detached.
     */
    public Artist getMusicArtist() {
        if(artist == null) {
            return getArtist();
        } else {
            return artist;
        }
    }

    /**
     * Unlike getMusicArtist, attaches the shared library session first when detached, so the album
     * can load after the track was unparceled.
     */
    public Album getMusicAlbum() {
        if(album == null) {
            if(daoSession == null) {
                __setDaoSession(MusicLibraryHolder.getInstance().getSession());
            }
            return getAlbum();
        } else {
            return album;
        }
    }

    /**
     * Passing null detaches the entity, and delete, refresh and update then throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMusicDao() : null;
    }

    /**
     * Transient selection flag for list UI; it is not stored and not parceled.
     */
    public transient boolean isSelected;

    @Override
    public void setSelect(boolean selected){
        isSelected = selected;
    }

    @Override
    public boolean isSelected(){
        return isSelected;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)} (entity) ONLY FOR table [Music]
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)} (entity) ONLY FOR table [Music]
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)} (entity) ONLY FOR table [Music]
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.update(this);
    }

}
