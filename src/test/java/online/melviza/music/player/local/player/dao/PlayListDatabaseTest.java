/*
 * Opens the library databases, inserts an artist, an album, two songs and a custom play list, and
 * links both songs to the list. It then opens the databases a second time and reloads the list
 * through the new session, checking its name, type, links and songs. It also checks that only one
 * FAVORITE list exists and that the backup session does not contain the new list.
 */
package online.melviza.music.player.local.player.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayListDatabaseTest {

    @Test
    public void savesAPlayListWithItsSongsAndReadsThemBackAfterReopening() {
        Application app = RuntimeEnvironment.getApplication();
        MusicLibraryHolder library = MusicLibraryHolder.getInstance();
        // openDatabases must run before getSession so the session belongs to these files.
        library.openDatabases(app);
        DaoSession session = library.getSession();

        // Each insert returns the new row id, which the later rows use as a foreign key.
        long artistId = session.getArtistDao().insert(new Artist(null, "", "Nina Simone"));
        long albumId = session.getAlbumDao().insert(new Album(null, "Little Girl Blue", ""));
        long blue = session.getMusicDao().insert(song("My Baby Just Cares for Me", artistId, albumId));
        long porgy = session.getMusicDao().insert(song("I Loves You, Porgy", artistId, albumId));
        long now = System.currentTimeMillis();
        long playListId = session.getPlayListDao().insert(
                new PlayList(null, "Road trip", now, "", PlayList.PlayListType.CUSTOM, 0L, 0L));
        // Each PlayMusicTable row links the play list id to one song id.
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, playListId, 0L, now, blue, 0L, 0L));
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, playListId, 1L, now, porgy, 0L, 0L));

        // Opening again reads the same files through new sessions, not what the old one cached.
        library.openDatabases(app);
        PlayList loaded = library.getSession().getPlayListDao().load(playListId);

        assertEquals("Road trip", loaded.getPlayListName());
        assertEquals(PlayList.PlayListType.CUSTOM, loaded.getPlayListType());
        assertEquals(2, loaded.getPlayMusicTables().size());
        List<String> titles = new ArrayList<>();
        // getMusics resolves the linked songs; each artist name comes from the shared artistId.
        for (Music music : loaded.getMusics()) {
            titles.add(music.getTitle());
            assertEquals("Nina Simone", music.getArtistName());
            assertEquals(Music.MusicType.LOCAL_MP3, music.getMusicType());
        }
        // Sorting removes any dependence on the order in which the songs load.
        Collections.sort(titles);
        assertEquals("[I Loves You, Porgy, My Baby Just Cares for Me]", titles.toString());
        // Each built-in list exists once, however often the library is opened.
        assertEquals(1, library.getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                .count());
        // The backup database is a file of its own.
        assertNull(library.getBackupSession().getPlayListDao().load(playListId));
    }

    /**
     * Builds an unsaved LOCAL_MP3 song with a null id, so insert assigns the id. The path is made
     * from the title, for example /sdcard/Music/I Loves You, Porgy.mp3.
     */
    private static Music song(String title, long artistId, long albumId) {
        Music music = new Music();
        music.setMusicType(Music.MusicType.LOCAL_MP3);
        music.setTitle(title);
        music.setArtistId(artistId);
        music.setAlbumId(albumId);
        music.setPath("/sdcard/Music/" + title + ".mp3");
        return music;
    }
}
