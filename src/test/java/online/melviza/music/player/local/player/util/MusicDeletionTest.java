/*
 * Robolectric tests of MusicUtils.deleteMusic and MusicUtils.deleteMusicFile, run against the
 * library database that openLibrary opens through MusicLibraryHolder before each test. The first
 * test builds two artists, two albums, three songs and a playlist that links two of them. It then
 * deletes songs one at a time and checks which song, artist, album and playlist-link rows remain.
 * The second test works on real files in a temp directory. A local song loses the file at its
 * path, while a YOUTUBE song loses the file at getDownloadPath and that file's DownloadUtils temp
 * file, and keeps the file at its path.
 */
package online.melviza.music.player.local.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.file.downloader.util.DownloadUtils;

import java.io.File;
import java.nio.file.Files;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules J03.4 rests on: what deleting a song takes from the library, and which file goes. */
@RunWith(RobolectricTestRunner.class)
public class MusicDeletionTest {
    private Application app;
    private DaoSession session;

    @Before
    public void openLibrary() {
        app = RuntimeEnvironment.getApplication();
        MusicLibraryHolder.getInstance().openDatabases(app);
        // The session is taken only after openDatabases, because both tests read and write every
        // table through it.
        session = MusicLibraryHolder.getInstance().getSession();
    }

    @Test
    public void anArtistAndAlbumGoWithTheirLastSongAndEveryPlaylistLinkGoesWithItsSong() {
        long harbor = session.getArtistDao().insert(new Artist(null, "", "Harbor Lights"));
        long nimbus = session.getArtistDao().insert(new Artist(null, "", "Nimbus Choir"));
        long coastline = session.getAlbumDao().insert(new Album(null, "Coastline", ""));
        long clouds = session.getAlbumDao().insert(new Album(null, "Clouds", ""));
        Music tide = song("Morning Tide", harbor, coastline);
        Music dawn = song("Dawn", harbor, coastline);
        Music rain = song("Slow Rain", nimbus, clouds);
        long list = session.getPlayListDao().insert(new PlayList(null, "Road trip", 1L, "", PlayList.PlayListType.CUSTOM, 0L, 0L));
        // There are two links in the same playlist, one to tide and one to rain, so each of the
        // two deletes below should remove exactly one link.
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, list, 0L, 1L, tide.getMusicId(), 0L, 0L));
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, list, 1L, 1L, rain.getMusicId(), 0L, 0L));

        MusicUtils.deleteMusic(tide);
        // Dawn still needs Harbor Lights and Coastline
        assertEquals(2, session.getMusicDao().count());
        assertNotNull(session.getArtistDao().load(harbor));
        assertNotNull(session.getAlbumDao().load(coastline));
        // Only rain's playlist link is left after tide is deleted.
        assertEquals(1, session.getPlayMusicTableDao().count());

        // Rain is the only song of Nimbus Choir and Clouds, so deleting it should take the artist
        // row, the album row and the last playlist link.
        MusicUtils.deleteMusic(rain);
        assertNull(session.getArtistDao().load(nimbus));
        assertNull(session.getAlbumDao().load(clouds));
        assertEquals(0, session.getPlayMusicTableDao().count());
        // Dawn shares nothing with rain, so its row must survive this second delete.
        assertNotNull(session.getMusicDao().load(dawn.getMusicId()));
    }

    @Test
    public void aLocalSongLosesItsFileADownloadItsFileAndPartAndAMissingFileCountsAsDeleted() throws Exception {
        File dir = Files.createTempDirectory("songs").toFile();
        File local = new File(dir, "tide.mp3");
        assertTrue(local.createNewFile());
        Music tide = new Music();
        tide.setMusicType(Music.MusicType.LOCAL_MP3);
        tide.setPath(local.getPath());
        // deleteMusicFile returns true once the file at the song's path no longer exists.
        assertTrue(MusicUtils.deleteMusicFile(app, tide));
        assertFalse(local.exists());
        // already gone: nothing to do
        assertTrue(MusicUtils.deleteMusicFile(app, tide));

        Music rain = new Music();
        rain.setMusicType(Music.MusicType.YOUTUBE);
        rain.setTitle("Rain");
        rain.setPath(new File(dir, "rain.mp4").getPath()); // a file of that name stays
        assertTrue(new File(rain.getPath()).createNewFile());
        // For a YOUTUBE song the file removed is the one at getDownloadPath, which the song
        // derives itself and which is not the path set above; the test creates that file and its
        // parent folders.
        File download = new File(rain.getDownloadPath());
        // DownloadUtils.getTempFilePath gives the in-progress download file for that path, and it
        // has to go as well.
        File part = new File(DownloadUtils.getTempFilePath(download.getPath()));
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile() && part.createNewFile());
        assertTrue(MusicUtils.deleteMusicFile(app, rain));
        assertFalse(download.exists());
        assertFalse(part.exists());
        assertTrue(new File(rain.getPath()).exists());
    }

    /**
     * Inserts a LOCAL_MP3 song with the given artist and album ids and returns it with its new row
     * id set; the path is never created on disk, since the first test checks database rows only.
     */
    private Music song(String title, long artistId, long albumId) {
        Music music = new Music();
        music.setMusicType(Music.MusicType.LOCAL_MP3);
        music.setTitle(title);
        music.setArtistId(artistId);
        music.setAlbumId(albumId);
        music.setPath("/sdcard/Music/" + title + ".mp3");
        // insert returns the new row id, and writing it back lets deleteMusic and the playlist
        // links refer to this song.
        music.setMusicId(session.getMusicDao().insert(music));
        return music;
    }
}
