/*
 * Builds and maintains the app's music library in the local greenDAO database from the device's
 * MediaStore audio index, the download folders and cloud or online track records. It also keeps
 * playlists, favourites, covers and alarm ringtones in step with that library. Most methods take
 * their session from MusicLibraryHolder's singleton, so they share one database and its in-memory
 * library. Scans feed rows through MusicDao, ArtistDao and AlbumDao, while playlist membership
 * lives in PlayMusicTable link rows; deletions clear those links before removing orphaned artists,
 * albums or tracks. Several operations run RxJava chains that do database work on the io scheduler
 * and deliver results or toasts on the Android main thread, and the Observable-returning ones do
 * nothing until subscribed.
 */
package online.melviza.music.player.local.player.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.file.downloader.util.DownloadUtils;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.AlarmScheduler;
import online.melviza.music.player.local.player.alarm.SystemRingLoader;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicIdComparator;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.AlbumDao;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.ArtistDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.CloudMusic;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.login.CloudConverter;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.notification.MusicNotificationHolder;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;

import org.greenrobot.greendao.query.QueryBuilder;

public class MusicUtils {

    /**
     * Collects MediaStore tracks that are not yet in the database, stores them in one transaction
     * and appends newly found files from the download folder. The returned list holds only these
     * new entries, not the whole library. Because the method is static synchronized, concurrent
     * calls queue on the class lock, including during the five-second wait when forceScan is set.
     * Without read permission the result is an empty list and nothing is written.
     */
    public static synchronized List<Music> loadLocalMusic(Context context, boolean forceScan) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return new ArrayList<>();
        }
        // forceScan walks the whole external storage tree and asks the media scanner to index each
        // audio file before the query, so freshly copied files can show up in this same call.
        if (forceScan) {
            scanMediaFiles(context, Environment.getExternalStorageDirectory());
            // give the media scanner time to handle the scan broadcasts
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Logger.info("MusicUtils", e.toString());
            }
        }
        List<Music> musicList = new ArrayList<>();

        // All three DAOs come from the same shared session, so artist and album rows created in
        // one loop iteration are found by the lookups in later iterations.
        MusicDao musicDao = MusicLibraryHolder.getInstance().getSession().getMusicDao();
        ArtistDao artistDao = MusicLibraryHolder.getInstance().getSession().getArtistDao();
        AlbumDao albumDao = MusicLibraryHolder.getInstance().getSession().getAlbumDao();
        // Both bounds are zero, so this SQL filter lets almost every row through; the real length
        // filter is the ten-second check inside the loop. Rows arrive sorted by MediaStore's title
        // key.
        Cursor cursor = queryAudioMedia(context, MediaStore.Audio.Media.SIZE + " >= ? AND "
                + MediaStore.Audio.Media.DURATION + " >= ?", new String[]{"0", "0"});
        // A null cursor returns an empty list at once, without reaching the downloaded-music step.
        if (cursor == null) {
            return musicList;
        }

        while (cursor.moveToNext()) {
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            // MediaStore durations are in milliseconds, so anything shorter than 10 seconds, such
            // as a 9,500 ms notification sound, is skipped.
            if (duration < 10 * 1000) {
                continue;
            }
            long musicId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Deduplication is by file path. A track already stored with the same path is neither
            // updated nor returned, so a repeated scan only yields tracks added since the last
            // run.
            Music music = musicDao.queryBuilder()
                    .where(MusicDao.Properties.Path.eq(path)).unique();
            if (music != null) {
                continue;
            }
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            long artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
            long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
            music = new Music();
            music.setMusicId(musicId);
            music.setMusicType(Music.MusicType.LOCAL_MP3);
            music.setTitle(title);

            // Artists and albums are keyed by MediaStore's own ids, so tracks sharing an artist id
            // reuse one row. insertOrReplace overwrites any existing row with that key instead of
            // throwing.
            Artist artist = artistDao.queryBuilder().where(
                    ArtistDao.Properties.ArtistId.eq(artistId)).unique();
            if (artist == null) {
                artist = new Artist();
                artist.setArtist(artistName);
                artist.setArtistId(artistId);
                artistDao.insertOrReplace(artist);
            }
            music.setArtistId(artist.getArtistId());
            Album album = albumDao.queryBuilder().where(AlbumDao.Properties.AlbumId.eq(albumId)).unique();
            if (album == null) {
                album = new Album();
                album.setAlbum(albumName);
                album.setAlbumId(albumId);
                albumDao.insertOrReplace(album);
            }
            music.setAlbumId(album.getAlbumId());
            music.setDuration(duration);
            music.setPath(path);
            music.setFileName(fileName);
            music.setFileSize(size);
            music.setDateAdded(dateAdded);
            music.setDateModified(dateModified);
            musicList.add(music);
        }
        // The cursor is closed before the database write, so a failure in the insert below does
        // not leave it open.
        cursor.close();
        try {
            // All new tracks go into one transaction. The MessageEvent that tells listeners the
            // library changed is posted only if the transaction succeeds. A failure is only
            // printed, so the tracks are still returned even though they were not stored.
            musicDao.insertOrReplaceInTx(musicList);
            EventBusManager.getInstance().post(new MessageEvent<>());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Downloaded files are appended after the MediaStore tracks, even when the transaction
        // above failed.
        musicList.addAll(loadDownloadedMusic(context));
        return musicList;
    }

    /**
     * Reconciles LOCAL_MP4 rows with the download folder. Rows whose file has vanished are
     * removed, and files in the folder that no row points to are inserted as new LOCAL_MP4 tracks
     * and returned. The result lists only those newly inserted files, and it is empty without read
     * permission.
     */
    public static List<Music> loadDownloadedMusic(Context context) {
        MusicDao musicDao = MusicLibraryHolder.getInstance().getSession().getMusicDao();
        // This query runs before the permission check, so the database is read even when the
        // method then returns an empty list.
        List<Music> downloadedMusics = musicDao.queryBuilder().where(
                MusicDao.Properties.Downloaded.eq(true)).list();
        ArrayList<Music> musicList = new ArrayList<>();
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return musicList;
        }
        musicDao = MusicLibraryHolder.getInstance().getSession().getMusicDao();
        // The DAO is fetched again from the holder. Each LOCAL_MP4 row is checked against its
        // download path and deleted when that file no longer exists.
        List<Music> localMp4s = musicDao.queryBuilder().where(MusicDao.Properties.MusicType
                .eq(Music.MusicType.LOCAL_MP4.ordinal())).list();
        for (Music music : localMp4s) {
            File file = new File(music.getDownloadPath());
            if (!file.exists()) {
                FileUtils.deleteFile(file);
                musicDao.delete(music);
            }
        }
        // Each entry of the download directory is considered, whatever its extension.
        File musicDir = new File(FileUtils.getDownloadDirectory());
        if (musicDir.exists()) {
            File[] files = musicDir.listFiles();
            for (File downloaded : files) {
                addMusicFromFile(downloaded, musicList, downloadedMusics, musicDao, localMp4s);
            }
        }
        return musicList;
    }

    /**
     * Inserts one file as a downloaded LOCAL_MP4 track unless its absolute path matches the
     * download path of a row in either list. The file is appended to musicList only when the
     * insert succeeds.
     */
    private static void addMusicFromFile(File file, List<Music> musicList,
                                         List<Music> downloadedMusics, MusicDao musicDao,
                                         List<Music> localMp4s) {
        for (Music dbMusic : downloadedMusics) {
            if (file.getAbsolutePath().equals(dbMusic.getDownloadPath())) {
                return;
            }
        }
        for (Music dbMusic : localMp4s) {
            if (file.getAbsolutePath().equals(dbMusic.getDownloadPath())) {
                return;
            }
        }
        Music music = new Music();
        // The title drops the last four characters, which removes a dot and a three-letter
        // extension: "clip.mp4" becomes "clip".
        music.setTitle(file.getName().substring(0, file.getName().length() - 4));
        music.setPath(file.getAbsolutePath());
        music.setFileSize(file.length());
        music.setMusicType(Music.MusicType.LOCAL_MP4);
        music.setDownloaded(true);
        try {
            // The key returned by insert becomes the track's music id. An insert failure is
            // swallowed and the file is simply left out of the result.
            music.setMusicId(musicDao.insert(music));
            musicList.add(music);
        } catch (Exception ignored) {
        }
    }

    /**
     * Lists downloaded .mp4 files from the subscriptions and short-video folders as ListVideo
     * items without touching the database. A missing folder is skipped, and the result is an empty
     * list when storage cannot be read.
     */
    public static List<ListVideo> loadListVideos(Context context) {
        ArrayList<ListVideo> videos = new ArrayList<>();
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return videos;
        }
        File videoDir = new File(FileUtils.getSubscriptionsDir());
        File ytVideoDir = new File(FileUtils.getShortVideosDir());
        if (videoDir.exists()) {
            // Subscription videos get type 3 and short videos type 2, through the isFream flag
            // passed to addListVideo.
            for (File file : videoDir.listFiles()) {
                addListVideo(file, videos, false);
            }
        }
        if (ytVideoDir.exists()) {
            for (File file : ytVideoDir.listFiles()) {
                addListVideo(file, videos, true);
            }
        }
        return videos;
    }

    private static void addListVideo(File file, List<ListVideo> videos, boolean isFream) {
        // Only names ending in ".mp4" (case-sensitive) pass. This also keeps the four-character
        // cut below in range: "talk.mp4" gives the title "talk".
        if (!file.getName().endsWith(".mp4")) {
            return;
        }
        ListVideo video = new ListVideo();
        video.setDownloadPath(file.getAbsolutePath());
        video.setTitle(file.getName().substring(0, file.getName().length() - 4));
        video.setFileSize(file.length());
        video.setVideoType(isFream ? 2 : 3);
        videos.add(video);
    }

    private static void scanMediaFiles(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                scanMediaFiles(context, files[i]);
            } else if (isAudioFile(files[i].getName())) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + files[i].getAbsolutePath())));
            }
        }
    }

    /**
     * Matches by suffix against AUDIO_EXTENSIONS. The comparison is case-sensitive, so "song.MP3"
     * is not treated as audio.
     */
    private static boolean isAudioFile(String filename) {
        for (String ext : AUDIO_EXTENSIONS) {
            if (filename.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suffix list used by scanMediaFiles; a format missing from it is never pushed to the media
     * scanner by a forced scan.
     */
    private static final String[] AUDIO_EXTENSIONS = {
            ".flac",        // FLAC
            ".mid",         // MIDI
            ".xmf",         // XMF
            ".mxmf",        // MXMF
            ".rtttl",       // RTTTL
            ".rtx",         // RTX
            ".ota",         // OTA
            ".imy",         // IMY
            ".mp3",         // Mp3
            ".wav",         // Waveforms
            ".ogg",         // Ogg Vorbis
    };

    /**
     * Turns the first row of a MediaStore audio cursor into a stored Music. It returns the stored
     * row when that MediaStore id is already in the database. It returns null for an empty cursor
     * or a clip under 10 seconds, and otherwise a freshly inserted track. The cursor must be
     * positioned before its first row and carry the columns requested by queryAudioMedia. It is
     * not closed here, so the caller keeps ownership.
     */
    public static Music getMusicFromCursor(DaoSession session, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            MusicDao musicDao = session.getMusicDao();
            ArtistDao artistDao = session.getArtistDao();
            AlbumDao albumDao = session.getAlbumDao();
            cursor.moveToNext();
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            if (duration < 10 * 1000) {
                return null;
            }
            long musicId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // Unlike loadLocalMusic, which matches on path, this lookup matches on the MediaStore
            // id. An existing track is returned as stored, without refreshing its fields.
            Music music = musicDao.queryBuilder().where(MusicDao.Properties.MusicId.eq(musicId)).unique();
            if (music != null) {
                return music;
            }
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            long artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
            long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
            music = new Music();
            music.setMusicId(musicId);
            music.setMusicType(Music.MusicType.LOCAL_MP3);
            music.setTitle(title);

            Artist artist = artistDao.queryBuilder().where(
                    ArtistDao.Properties.ArtistId.eq(artistId)).unique();
            // This uses a plain insert, not insertOrReplace, so a key clash throws to the caller.
            if (artist == null) {
                artist = new Artist();
                artist.setArtist(artistName);
                artist.setArtistId(artistId);
                artistDao.insert(artist);
            }
            music.setArtistId(artist.getArtistId());
            Album album = albumDao.queryBuilder().where(AlbumDao.Properties.AlbumId.eq(albumId)).unique();
            if (album == null) {
                album = new Album();
                album.setAlbum(albumName);
                album.setAlbumId(albumId);
                albumDao.insert(album);
            }
            music.setAlbumId(album.getAlbumId());
            music.setDuration(duration);
            music.setPath(path);
            music.setFileName(fileName);
            music.setFileSize(size);
            music.setDateAdded(dateAdded);
            music.setDateModified(dateModified);
            // The library-changed event is posted only after the track row is written.
            musicDao.insert(music);
            EventBusManager.getInstance().post(new MessageEvent<>());
            return music;
        }
        return null;
    }

    /**
     * Shared query for local audio. It returns the twelve columns both cursor readers rely on,
     * sorted by MediaStore's title key, or null when the resolver cannot run the query. The caller
     * must close the cursor.
     */
    public static Cursor queryAudioMedia(Context context, String selection, String[] selectionArgs) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(uri,
                new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.DATE_MODIFIED},
                selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * Appends the album id to the album-art content URI, so id 42 gives a URI ending in /42. The
     * URI is built even when no art exists for that album.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    // 强制媒体扫描
    public static void notifyMediaScan(Context context, File file) {
        // On API 19 and later the scanner is asked to rescan the storage root and then the given
        // file. The completion listener is empty, so callers are not told when the scan ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{
                    Environment.getExternalStorageDirectory().toString()}, null, null);
            MediaScannerConnection.scanFile(context, new String[]{
                            file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            // The early return keeps newer devices from also getting the ACTION_MEDIA_MOUNTED
            // broadcast, which the pre-19 path uses to request a rescan of the whole storage root.
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        context.sendBroadcast(intent);
    }

    /**
     * Removes a track from the database only; its file is untouched. Its playlist links go next,
     * then its artist and album if no other track still refers to them.
     */
    public static void deleteMusic(Music music) {
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        MusicDao musicDao = session.getMusicDao();
        ArtistDao artistDao = session.getArtistDao();
        AlbumDao albumDao = session.getAlbumDao();
        PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
        // The track row goes first so the counts below no longer include it. Counting before the
        // delete would keep an artist whose last track is this one.
        musicDao.delete(music);
        List<PlayMusicTable> playMusicTables = playMusicTableDao.queryBuilder().where
                (PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).list();
        playMusicTableDao.deleteInTx(playMusicTables);
        long refs = musicDao.queryBuilder().where(MusicDao.Properties.ArtistId.eq(music.getArtistId())).count();
        if (refs <= 0) {
            artistDao.deleteByKey(music.getArtistId());
        }
        refs = musicDao.queryBuilder().where(MusicDao.Properties.AlbumId.eq(music.getAlbumId())).count();
        if (refs <= 0) {
            albumDao.deleteByKey(music.getAlbumId());
        }
    }

    /**
     * Deletes the track's file from disk: LOCAL_MP3 uses path and every other type uses
     * downloadPath. Returns true when the file was deleted or was already absent, and false only
     * when delete() fails. The media scanner is told about each successful deletion.
     */
    public static boolean deleteMusicFile(Context context, Music music) {
        boolean success = false;
        if (music.getMusicType() == Music.MusicType.LOCAL_MP3) {
            File file = new File(music.getPath());
            if (file.exists()) {
                if (file.delete()) {
                    notifyMediaScan(context, file);
                    success = true;
                }
            } else {
                success = true;
            }
        } else {
            File file = new File(music.getDownloadPath());
            if (file.exists()) {
                if (file.delete()) {
                    notifyMediaScan(context, file);
                    success = true;
                }
            } else {
                success = true;
            }
            // For downloaded types the downloader's temporary file for the same path is also
            // removed; its result does not change the return value.
            file = new File(DownloadUtils.getTempFilePath(music.getDownloadPath()));
            if (file.exists()) {
                file.delete();
            }
        }
        return success;
    }

    /**
     * Takes a track out of the DOWNLOAD playlist. If the track is still linked to another
     * playlist, it stays in the database with downloaded cleared. Otherwise the row is deleted and
     * a MusicWrapper event announces the removal. A single DOWNLOAD playlist must exist, since
     * unique() is dereferenced without a null check.
     */
    public static void removeFromDownloadList(Music music) {
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        MusicDao musicDao = session.getMusicDao();

        PlayListDao playListDao = session.getPlayListDao();
        PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
        PlayList playList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListType.eq(
                PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
        List<PlayMusicTable> playMusicTables = playMusicTableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()),
                        PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId())).list();
        playMusicTableDao.deleteInTx(playMusicTables);
        // The track's remaining links are counted after the deletion to decide between deleting
        // the row and just clearing the flag.
        long count = playMusicTableDao.queryBuilder().where(
                PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).count();
        if (count <= 0) {
            musicDao.delete(music);
            EventBusManager.getInstance().post(new MusicWrapper(music));
        } else {
            music.setDownloaded(false);
            musicDao.update(music);
        }
    }

    /**
     * Resolves a cover file path. For LOCAL_MP3 the album-art URI is turned into a file path,
     * which can be null when no art exists. Other types get the shared DAO session attached before
     * their avatar path is read.
     */
    public static String getMusicCoverPath(Context context, Music music) {
        String path = null;
        if (music.getMusicType() == Music.MusicType.LOCAL_MP3) {
            path = CropFileUtils.getPathFromUri(context, getAlbumArtUri(music.getAlbumId()));
            if (path == null) {
                path = null;
            }
        } else {
            music.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
            path = music.getAvatarPath();
        }
        return path;
    }

    /**
     * Persists a track only when it has no id or a negative one; a track with a non-negative id is
     * left as it is. A row with the same path is reused by copying its id. Otherwise the artist is
     * matched by name and the album by cover path, missing ones are inserted, and the track is
     * inserted with a new key.
     */
    public static void saveMusic(Music music) {
        if (music.getMusicId() == null || music.getMusicId() < 0) {
            DaoSession session = MusicLibraryHolder.getInstance().getSession();
            AlbumDao albumDao = session.getAlbumDao();
            ArtistDao artistDao = session.getArtistDao();
            MusicDao dao = session.getMusicDao();
            Album album;
            Artist artist;
            Music oldMusic = dao.queryBuilder().where(MusicDao.Properties.Path.eq(music.getPath())).unique();
            // On this early return the existing id and the session are attached, but the artist
            // and album on the passed object are neither looked up nor written.
            if (oldMusic != null) {
                music.setMusicId(oldMusic.getMusicId());
                music.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
                return;
            }
            // getMusicAlbum and getMusicArtist must return non-null objects, since their fields
            // are read directly below.
            album = music.getMusicAlbum();
            artist = music.getMusicArtist();
            String artistName = artist.getArtist();
            // An empty name is replaced by the placeholder, both for the lookup and on the artist
            // object if it is inserted.
            if (TextUtils.isEmpty(artistName)) {
                artistName = MediaStore.UNKNOWN_STRING;
                artist.setArtist(artistName);
            }
            Artist oldArtist = artistDao.queryBuilder().where(ArtistDao.Properties.Artist.eq(artistName)).unique();
            if (oldArtist == null) {
                // The id is cleared so the DAO assigns a fresh key instead of using whatever the
                // caller put there.
                artist.setArtistId(null);
                long artistId = artistDao.insert(artist);
                artist.setArtistId(artistId);
                music.setArtistId(artist.getArtistId());
            } else {
                music.setArtistId(oldArtist.getArtistId());
            }

            // Albums are identified by cover path, not by name. A null or empty cover is looked up
            // as "", while the album object keeps its own value if it is inserted.
            String coverPath = album.getCoverPath();
            if (TextUtils.isEmpty(coverPath)) {
                coverPath = "";
            }
            Album oldAlbum = albumDao.queryBuilder().where(AlbumDao.Properties.CoverPath.eq(coverPath)).unique();

            if (oldAlbum == null) {
                album.setAlbumId(null);
                long albumId = albumDao.insert(album);
                album.setAlbumId(albumId);
                music.setAlbumId(album.getAlbumId());
            } else {
                music.setAlbumId(oldAlbum.getAlbumId());
            }
            // Clearing the id makes the DAO generate the key, which is then written back along
            // with the shared session.
            music.setMusicId(null);
            long musicId = dao.insert(music);
            music.setMusicId(musicId);
            music.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
        }
    }

    /**
     * Refreshes the cached latest online list. It follows the cached online data to the first type
     * and its first sub-type. Only when that sub-type holds exactly one playlist entry does it
     * search that entry's video id text for at most 50 results, and it stores the result only if
     * it is non-empty. A null or empty level, or more than one entry, leaves the cache as it is.
     * The search runs on the caller's thread.
     */
    public static void refreshOnlineSongs(final Context context) {
        ArrayList<OnlineMusicBean.OnlineTypeData> onlineTypeDatas = AppPrefs.getOnlineDataCache();
        if (onlineTypeDatas != null && onlineTypeDatas.size() > 0) {
            OnlineMusicBean.OnlineTypeData onlineTypeData = onlineTypeDatas.get(0);
            if (onlineTypeData != null) {
                List<OnlineSecondType> secondTypeList = onlineTypeData.getContents();
                if (secondTypeList != null && secondTypeList.size() > 0) {
                    OnlineSecondType secondType = secondTypeList.get(0);
                    if (secondType != null) {
                        ArrayList<PlayListData> playListDatas = secondType.getPlayListData();
                        if (playListDatas != null && playListDatas.size() == 1) {
                            String videoIds = playListDatas.get(0).getVideoIdsText();
                            YoutubeConnector connector = new YoutubeConnector();
                            List<YouTubeVideo> latestVideos = connector.searchVideos(videoIds, 50L);

                            if (latestVideos != null && latestVideos.size() > 0) {
                                AppPrefs.saveOnlineLatestCache(latestVideos);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a cold Observable that, when subscribed, deletes each playlist row and then its
     * PlayMusicTable links, emitting one null per playlist. After all playlists succeed it asks
     * PlaylistSync to delete the cloud copies.
     */
    public static rx.Observable<Void> deletePlayLists(final PlayList... playLists) {
        final DaoSession session = MusicLibraryHolder.getInstance().getSession();
        final PlayListDao playListDao = session.getPlayListDao();
        final PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
        // Observable.from emits the playlists in array order. An empty array completes at once,
        // which still makes the cloud deletion call with no playlists.
        return rx.Observable.from(playLists)
                .map(new rx.functions.Func1<PlayList, List<PlayMusicTable>>() {
                    @Override
                    public List<PlayMusicTable> call(PlayList playList) {
                        playListDao.delete(playList);
                        return playList.getPlayMusicTables();
                    }
                })
                .retry(100L)
                .map(new rx.functions.Func1<List<PlayMusicTable>, Void>() {
                    @Override
                    public Void call(List<PlayMusicTable> tables) {
                        playMusicTableDao.deleteInTx(tables);
                        return null;
                    }
                })
                .doOnCompleted(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        PlaylistSync.deleteCloudPlayLists(playLists);
                    }
                });
    }

    /**
     * Follows the same shape for online playlists. Each one is deleted from its DAO and removed
     * from the holder's in-memory list as it passes. The cloud deletion is requested once, after
     * the last one, and only if none failed.
     */
    public static rx.Observable<OnlinePlayList> deleteOnlinePlayLists(final OnlinePlayList... playLists) {
        return rx.Observable.from(playLists)
                .map(new rx.functions.Func1<OnlinePlayList, OnlinePlayList>() {
                    @Override
                    public OnlinePlayList call(OnlinePlayList playList) {
                        MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao().deleteInTx(playList);
                        return playList;
                    }
                })
                .doOnNext(new rx.functions.Action1<OnlinePlayList>() {
                    @Override
                    public void call(OnlinePlayList onlinePlayList) {
                        MusicLibraryHolder.getInstance().removePlayList(onlinePlayList);
                    }
                })
                .doOnCompleted(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        PlaylistSync.deleteCloudOnlinePlayLists(playLists);
                    }
                });
    }

    /**
     * Removes the text from the last dot onward: "song.mp3" gives "song", "a.tar.gz" gives "a.tar"
     * and ".nomedia" gives "". A name with no dot comes back unchanged, as do null and "".
     */
    public static String stripExtension(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        int dot = str.lastIndexOf('.');
        if (dot > -1 && dot < str.length()) {
            return str.substring(0, dot);
        }
        return str;
    }

    /**
     * Loads every LOCAL_MP3 track and every downloaded track on the io scheduler and delivers them
     * on the main thread. playListId does not filter the query; it is only stamped onto each
     * returned track, and a null id leaves the tracks untouched.
     */
    public static rx.Observable<List<Music>> queryMusicsByPlayListId(final String playListId) {
        QueryBuilder<Music> queryBuilder = MusicLibraryHolder.getInstance().getSession().getMusicDao()
                .queryBuilder();
        // whereOr joins the two conditions, so a downloaded track of any type is included as well
        // as any LOCAL_MP3 track, downloaded or not.
        return queryBuilder.whereOr(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal()),
                MusicDao.Properties.Downloaded.eq(true))
                .rx()
                .list()
                .map(new rx.functions.Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musicList) {
                        if (playListId != null && musicList != null && musicList.size() > 0) {
                            for (Music music : musicList) {
                                music.playListId = playListId;
                            }
                        }
                        return musicList;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same query and chain as queryMusicsByPlayListId with the same schedulers, so
     * either method yields the same results.
     */
    public static rx.Observable<List<Music>> queryMusicsByPlayListIdAsync(final String playListId) {
        QueryBuilder<Music> queryBuilder = MusicLibraryHolder.getInstance().getSession().getMusicDao()
                .queryBuilder();
        return queryBuilder.whereOr(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal()),
                MusicDao.Properties.Downloaded.eq(true))
                .rx()
                .list()
                .map(new rx.functions.Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musicList) {
                        if (playListId != null && musicList != null && musicList.size() > 0) {
                            for (Music music : musicList) {
                                music.playListId = playListId;
                            }
                        }
                        return musicList;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Maps a cloud record to a local Music. A row whose path equals the cloud music URL only gets
     * its cloud id updated. Otherwise a new streamed track is inserted, reusing an artist with the
     * same name and an album with the same cover, or creating them. The caller supplies the DAOs,
     * so it controls the session and any transaction around this call.
     */
    public static Music saveCloudMusic(CloudMusic cloudMusic, MusicDao musicDao,
                                       ArtistDao artistDao, AlbumDao albumDao) {
        Music music;
        List<Music> musics = musicDao.queryBuilder().where(MusicDao.Properties
                .Path.eq(cloudMusic.getMusicUrl())).list();
        if (musics != null && musics.size() > 0) {
            // When several rows share the URL, only the first is updated.
            music = musics.get(0);
            music.setCloudMusicId(cloudMusic.getMpId());
            musicDao.update(music);
        } else {
            music = new Music();
            // Source 1 maps to SOUND_CLOUD, and every other value, such as 0 or 2, maps to
            // YOUTUBE.
            if (cloudMusic.getMusicSource() == 1) {
                music.setMusicType(Music.MusicType.SOUND_CLOUD);
            } else {
                music.setMusicType(Music.MusicType.YOUTUBE);
            }
            music.setTitle(cloudMusic.getTitle());
            music.setDuration(cloudMusic.getDuration());
            music.setPath(cloudMusic.getMusicUrl());
            String artistName = cloudMusic.getArtist();
            Artist artist = artistDao.queryBuilder()
                    .where(ArtistDao.Properties.Artist.eq(artistName))
                    .unique();
            if (artist == null) {
                artist = new Artist();
                // A new artist takes the cloud avatar; an existing artist's avatar is left
                // unchanged.
                artist.setAvatarPath(cloudMusic.getAvatar());
                artist.setArtist(artistName);
                long artistId = artistDao.insert(artist);
                artist.setArtistId(artistId);
            }
            music.setArtistId(artist.getArtistId());
            Album album = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.CoverPath.eq(cloudMusic.getCover()))
                    .unique();
            if (album == null) {
                album = new Album();
                album.setCoverPath(cloudMusic.getCover());
                // New albums are named "unknown" and matched only by cover, so cloud tracks with
                // the same cover share an album row.
                album.setAlbum("unknown");
                long albumId = albumDao.insert(album);
                album.setAlbumId(albumId);
            }
            music.setAlbumId(album.getAlbumId());
            music.setCloudMusicId(cloudMusic.getMpId());
            musicDao.insert(music);
        }
        return music;
    }

    /**
     * Flips a track's membership in the FAVORITE playlist on the io scheduler. The new state is
     * reported on the main thread through a MessageEvent tagged MUSIC_FAVORITE_EVENT and a toast.
     * A null track is ignored. A single FAVORITE playlist must exist, and the track must already
     * have a music id.
     */
    public static void toggleFavorite(final Music music) {
        if (music == null) {
            return;
        }
        rx.Observable.just(music).map(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music m) {
                        boolean ret = false;
                        MusicLibraryHolder instance = MusicLibraryHolder.getInstance();
                        DaoSession session = instance.acquireSession(false);
                        PlayList favorite = session.getPlayListDao().queryBuilder()
                                .where(PlayListDao.Properties.PlayListType.eq(
                                        PlayList.PlayListType.FAVORITE.ordinal()))
                                .unique();
                        PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
                        PlayMusicTable playMusicTable = playMusicTableDao.queryBuilder()
                                .where(PlayMusicTableDao.Properties.PlayListId.eq(favorite.getPlayListId()),
                                        PlayMusicTableDao.Properties.MusicId.eq(m.getMusicId()))
                                .unique();
                        // An existing link means the track is a favourite, and the result stays
                        // false. The link is removed, and a non-local track also loses its cloud
                        // entry, found by the link's cloud music id. Then the holder drops the
                        // track.
                        if (playMusicTable != null) {
                            playMusicTableDao.delete(playMusicTable);
                            if (m.getMusicType() != Music.MusicType.LOCAL_MP3) {
                                PlaylistSync.deleteCloudPlayListMusic(favorite.getCloudPlayListId(),
                                        new long[]{playMusicTable.getCloudMusicId()});
                            }
                            MusicLibraryHolder.getInstance().removeMusic(m);
                        } else {
                            // Adding builds a link with the current time as its creation time. The
                            // contains check on the cached relation list depends on PlayMusicTable
                            // equality. When it matches, nothing is inserted, but the result is
                            // still true.
                            List<PlayMusicTable> playMusicTables = favorite.getPlayMusicTables();
                            playMusicTable = new PlayMusicTable(null, favorite.getPlayListId().longValue(),
                                    0, System.currentTimeMillis(), m.getMusicId().longValue(), 0, 0);
                            if (playMusicTables == null || !playMusicTables.contains(playMusicTable)) {
                                playMusicTableDao.insert(playMusicTable);
                                // Each real insertion bumps score_favorite_count by one, so
                                // toggling on and off repeatedly keeps raising it.
                                int count = AppPrefs.getInt3("score_favorite_count", 0);
                                AppPrefs.putInt3("score_favorite_count", count + 1);
                                // Only non-local tracks are uploaded to the cloud favourite
                                // playlist, on their own io subscription, apart from this chain.
                                if (m.getMusicType() != Music.MusicType.LOCAL_MP3) {
                                    PlaylistSync.uploadCloudMusic(CloudConverter.getInstance()
                                            .buildCloudPlayList(favorite.getCloudPlayListId(),
                                                    playMusicTable))
                                            .subscribeOn(rx.schedulers.Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new PlaylistSubscriber());
                                }
                                MusicLibraryHolder.getInstance().addMusic(m);
                            }
                            ret = true;
                        }
                        return ret;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Boolean>("MUSIC_FAVORITE_EVENT") {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        Toast.makeText(IxreVanApplication.initEventBus(),
                                aBoolean ? R.string.play_music_favorite : R.string.play_music_unfavorite,
                                Toast.LENGTH_SHORT).show();
                        BackgroundRunner.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                MusicNotificationHolder.getInstance().refreshCurrent();
                            }
                        });
                    }
                });
    }

    /**
     * Syncs a playlist's cover. A non-empty pic path without "http" is treated as a local file and
     * uploaded. An empty path, or one containing "http", only updates the cloud playlist record. A
     * null playlist is ignored.
     */
    public static void updatePlayListCover(PlayList playList) {
        if (playList == null) {
            return;
        }
        String path = playList.getPicPath();
        if (!TextUtils.isEmpty(path) && !String.valueOf(path).contains("http")) {
            PlaylistSync.uploadPlayListCover(playList)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber());
        } else {
            // This branch subscribes, unsubscribes and observes on io, so ApiSubscriber callbacks
            // run off the main thread, unlike in the upload branch.
            PlaylistSync.updateCloudPlayList(playList, IxreVanApplication.initEventBus())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiSubscriber());
        }
    }

    /**
     * Runs only on the first app start. It loads local music on io and marks the first run done.
     * If alarms are not yet initialised, it makes the first track after sorting with
     * MusicIdComparator the default ring, or sets null when there are no tracks, then inserts the
     * default alarm. On completion the three like managers load their downloaded lists.
     */
    public static void updateAlarmRing(final Context context) {
        if (AppPrefs.isFirstRun()) {
            rx.Observable.create(new rx.Observable.OnSubscribe<List<Music>>() {
                @Override
                public void call(rx.Subscriber<? super List<Music>> subscriber) {
                    subscriber.onNext(MusicUtils.loadLocalMusic(context, false));
                    subscriber.onCompleted();
                }
            })
                    .map(new rx.functions.Func1<List<Music>, List<Music>>() {
                        @Override
                        public List<Music> call(List<Music> musics) {
                            // The first-run flag is set done before the alarm work, so a failure
                            // later in this step will not make the whole block run again on the
                            // next start.
                            AppPrefs.markFirstRunDone();
                            if (!AppPrefs.isAlarmInit()) {
                                if (!ListUtils.isListEmpty(musics)) {
                                    Collections.sort(musics, new MusicIdComparator());
                                    Music music = musics.get(0);
                                    RingModel ringModel = new RingModel();
                                    ringModel.setName(music.getTitle());
                                    ringModel.setArtistName(music.getArtistName());
                                    ringModel.setUrl(music.getMusicPlayPath(IxreVanApplication
                                            .initEventBus()));
                                    ringModel.setPager(0);
                                    // The ring flags follow the track type: YOUTUBE marks it as
                                    // video and LOCAL_MP3 as local, while other types set neither
                                    // flag.
                                    ringModel.setVideo(music.getMusicType() == Music.MusicType.YOUTUBE);
                                    ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL_MP3);
                                    ringModel.setCoverPath(music.getCoverPath());
                                    ringModel.setAlbumId(music.getAlbumId());
                                    AppPrefs.setFirstLocalRing(ringModel);
                                } else {
                                    AppPrefs.setFirstLocalRing((RingModel) null);
                                }
                                AlarmScheduler.getInstance().insertDefaultAlarm();
                            }
                            return musics;
                        }
                    }).observeOn(rx.schedulers.Schedulers.io()).subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new BaseObserver<List<Music>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            MusicLikeManager.getInstance().loadDownloaded();
                            LikeShortVideoManager.getInstance().loadDownloaded();
                            LikeChannelVideoManager.getInstance().loadDownloaded();
                        }
                    });
        }
    }

    /**
     * While alarms are not initialised, loads the system ringtones and makes the first one the
     * default ring, or null when there are none. It then marks the scan done and inserts the
     * default alarm. Errors are swallowed, so a failed load sets neither the ring nor the scanned
     * flag.
     */
    public static void refreshAlarmRing(Context context) {
        if (!AppPrefs.isAlarmInit()) {
            new SystemRingLoader(context).loadRingModels()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<List<RingModel>>() {
                        @Override
                        public void onNext(List<RingModel> ringModels) {
                            if (!ListUtils.isListEmpty(ringModels)) {
                                AppPrefs.setFirstRing(ringModels.get(0));
                            } else {
                                AppPrefs.setFirstRing((RingModel) null);
                            }
                            AppPrefs.setFirstRingScanned(true);
                            AlarmScheduler.getInstance().insertDefaultAlarm();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        }
    }

    /**
     * Removes a track from one playlist. It deletes the track's links and mirrors that in the
     * cloud for non-local tracks. Streamed tracks that no playlist references any more are
     * deleted, and the playlist cover is replaced if it was this track's. Finally the track is
     * dropped from the holder and the notification refreshed. The database steps run on io and the
     * holder update runs on the main thread.
     */
    public static void removeMusicFromPlayList(final PlayList playList, final Music music, final Context context) {
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        final PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
        final MusicDao musicDao = session.getMusicDao();
        rx.Observable.just(music).map(new rx.functions.Func1<Music, Music>() {
            @Override
            public Music call(Music musicE) {
                List<PlayMusicTable> playMusicTables = playMusicTableDao.queryBuilder()
                        .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()),
                                PlayMusicTableDao.Properties.MusicId.eq(musicE.getMusicId())).list();
                playMusicTableDao.deleteInTx(playMusicTables);
                // Cloud ids come from the deleted links. One link sends a one-element array and
                // several send them all, so links with cloud ids 7 and 9 send {7, 9}. Nothing is
                // sent when no link matched.
                if (musicE.getMusicType() != Music.MusicType.LOCAL_MP3 && !playMusicTables.isEmpty()) {
                    if (playMusicTables.size() <= 1) {
                        PlaylistSync.deleteCloudPlayListMusic(playList.getCloudPlayListId(),
                                new long[]{playMusicTables.get(0).getCloudMusicId()});
                    } else {
                        long[] mps = new long[playMusicTables.size()];
                        for (int i = 0; i < mps.length; i++) {
                            mps[i] = playMusicTables.get(i).getCloudMusicId();
                        }
                        PlaylistSync.deleteCloudPlayListMusic(playList.getCloudPlayListId(), mps);
                    }
                }
                // Only SOUND_CLOUD and YOUTUBE tracks can be deleted here; other types keep their
                // row even with no links left.
                if (musicE.getMusicType() == Music.MusicType.SOUND_CLOUD || musicE.getMusicType() == Music.MusicType.YOUTUBE) {
                    long count = playMusicTableDao.queryBuilder()
                            .where(PlayMusicTableDao.Properties.MusicId.eq(musicE.getMusicId())).count();
                    // With zero remaining links the cached file is deleted before the row.
                    // Otherwise the value from needCached() is written back through setNeedCache
                    // and the row is updated.
                    if (count <= 0) {
                        musicE.deleteCached(context);
                        musicDao.delete(musicE);
                    } else {
                        if (musicE.needCached()) {
                            musicE.setNeedCache(true);
                        } else {
                            musicE.setNeedCache(false);
                        }
                        musicE.update();
                    }
                }
                return musicE;
            }
        }).map(new rx.functions.Func1<Music, Music>() {
            @Override
            public Music call(Music musicE) {
                // The cover is replaced only when the playlist's pic path equals this track's
                // cover path. refresh reloads the playlist from the database, and the first
                // remaining track with a non-empty cover supplies the new path. The path stays ""
                // when no track has a cover.
                if (TextUtils.equals(playList.getPicPath(), MusicUtils.getMusicCoverPath(context, musicE))) {
                    playList.refresh();
                    playList.setPicPath("");
                    List<Music> musics = playList.getMusics();
                    if (musics != null && musics.size() > 0) {
                        for (Music music1 : musics) {
                            String coverPath = MusicUtils.getMusicCoverPath(context, music1);
                            if (!TextUtils.isEmpty(coverPath)) {
                                playList.setPicPath(coverPath);
                                playList.resetMusics();
                                break;
                            }
                        }
                    }
                    // The row is saved and the cover synced even when the new path is "", which
                    // updatePlayListCover sends as a plain record update.
                    playList.update();
                    MusicUtils.updatePlayListCover(playList);
                }
                return musicE;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Music>() {
                    @Override
                    public void call(Music music) {
                        // The holder is changed and the notification refreshed only if the holder
                        // still contains the track.
                        if (MusicLibraryHolder.getInstance().containsMusic(music)) {
                            MusicLibraryHolder.getInstance().removeMusic(music);
                            BackgroundRunner.runAsync(new Runnable() {
                                @Override
                                public void run() {
                                    MusicNotificationHolder.getInstance().refreshCurrent();
                                }
                            });
                        }
                    }
                }).subscribe(new MessageEvent<Music>());
    }

    /**
     * Turns the cached latest online videos into stored Music items on io, keeps the playable ones
     * and delivers them on the main thread. An empty or missing cache emits a single null instead
     * of a list. The first item is marked selected when it is the newest entry of the RECENT_PLAY
     * playlist, which must exist.
     */
    public static rx.Observable<List<Music>> loadRecentYouTubeMusics() {
        ArrayList<YouTubeVideo> videos = AppPrefs.getOnlineLatestCache();
        if (videos == null || videos.size() <= 0) {
            // Subscribers must handle a null list on this path.
            return rx.Observable.<List<Music>>just((List<Music>) null);
        }
        return rx.Observable.<ArrayList<YouTubeVideo>>just(videos).map(new rx.functions.Func1<ArrayList<YouTubeVideo>, List<Music>>() {
            @Override
            public List<Music> call(ArrayList<YouTubeVideo> videos) {
                MusicStore store = MusicEntityStore.create();
                return store.saveAll(videos, true);
            }
        }).map(new rx.functions.Func1<List<Music>, List<Music>>() {
            @Override
            public List<Music> call(List<Music> musics) {
                DaoSession session = MusicLibraryHolder.getInstance().getSession();
                PlayList recentPlay = session.getPlayListDao().queryBuilder()
                        .where(PlayListDao.Properties.PlayListType.eq(
                                PlayList.PlayListType.RECENT_PLAY.ordinal()))
                        .unique();
                // Descending creation time with a limit of 1 picks only the newest recent-play
                // link.
                List<PlayMusicTable> playMusicTables = session.getPlayMusicTableDao().queryBuilder()
                        .limit(1)
                        .where(PlayMusicTableDao.Properties.PlayListId.eq(recentPlay.getPlayListId()))
                        .orderDesc(PlayMusicTableDao.Properties.PlayMusicCreateTime)
                        .list();
                ArrayList<Music> list = new ArrayList<>();
                if (musics != null && musics.size() > 0) {
                    for (Music music : musics) {
                        if (isPlayable(music)) {
                            list.add(music);
                        }
                    }
                    if (playMusicTables != null && playMusicTables.size() > 0) {
                        PlayMusicTable table = playMusicTables.get(0);
                        if (list.size() > 0) {
                            Music target = list.get(0);
                            // Only the first playable item is compared, so when the newest entry
                            // sits elsewhere in the list nothing is marked.
                            if (table != null && table.getMusicId() == target.getMusicId().longValue()) {
                                target.isSelected = true;
                            }
                        }
                    }
                }
                return list;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Non-null entries of any type other than YOUTUBE and LOCAL_MP4 are playable; those two types
     * count as playable only when no external player is required.
     */
    public static boolean isPlayable(MusicEntity musicEntity) {
        return musicEntity != null && (musicEntity.getMusicType() != Music.MusicType.YOUTUBE &&
                musicEntity.getMusicType() != Music.MusicType.LOCAL_MP4) || !isExternalPlayerRequired();
    }

    /**
     * An external player is required only when the USE_IN_APP_PLAYER preference is off, which is
     * its default, and downloading is disabled. Turning either one on lets the in-app player
     * handle YOUTUBE and LOCAL_MP4 tracks.
     */
    public static boolean isExternalPlayerRequired() {
        return !AppPrefs.getBoolean3("USE_IN_APP_PLAYER", false)
                && !DataManager.isDownloadEnabled();
    }
}
