/*
 * Copies two songs into a temporary folder that serves as device media, then opens local music. It
 * deletes a song twice, first cancelling and then confirming. It then checks the list, the Artists
 * tab, the disk, the MediaStore and the three database tables.
 */
package online.melviza.music.player.local.player.util;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J03.4 deleting a song from the library and the device, through the start as a user runs it. */
public class DeleteSongTest extends StartTest {
    @Test
    public void aDeletedSongLeavesTheListTheDatabaseAndTheDisk() throws Exception {
        // the device's songs are copies: deleting one removes its file
        Path media = Files.createTempDirectory("media");
        for (String song : new String[] {"morning-tide.mp3", "slow-rain.mp3"}) {
            Files.copy(new File("../src/test/media", song).toPath(), media.resolve(song));
        }
        // The media step runs before the onboarding taps, so granting storage already sees both
        // copies. ivMenu is tapped twice: the cancelled delete must keep both songs, and the
        // confirmed one removes Morning Tide.
        String out = run("media " + media, "tap \"Start\"", "tap \"Skip\"", "grant", "swipe view_pager right",
                "tap \"Local music\"", "tap ivMenu", "tap \"Delete\"", "dialog \"Cancel\"", "tap ivMenu",
                "tap \"Delete\"", "dialog \"Delete\"", "tap \"Artists\"");
        assertTrue(out, step(out, "tap \"Delete\"").contains("#message \"Delete this song from the device?\""));
        assertTrue(out, step(out, "dialog \"Cancel\"").contains("#tv_count \"2 songs\""));
        String deleted = step(out, "dialog \"Delete\"");
        assertTrue(deleted, deleted.contains("#tv_count \"1 songs\"") && !deleted.contains("#tvName \"Morning Tide\""));
        String artists = step(out, "tap \"Artists\"");
        // The artist left without songs disappears from the tab, which the artist count of one
        // below also checks.
        assertTrue(artists, artists.contains("#name_view \"Nimbus Choir\"") && !artists.contains("#name_view \"Harbor Lights\""));
        assertFalse(Files.exists(media.resolve("morning-tide.mp3")));
        // the app asked the device's media scanner to scan the file again: its MediaStore row is gone too
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[] {media.resolve("morning-tide.mp3").toString()}, null)) {
            assertEquals(0, c.getCount());
        }
        // The other copy must survive, so the delete touched only the chosen file.
        assertTrue(Files.exists(media.resolve("slow-rain.mp3")));
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        // Each count drops from two to one, so the song, its artist and its album are all removed;
        // this holds only because the two songs have different artists and albums.
        assertEquals(1, session.getMusicDao().count());
        assertEquals(1, session.getArtistDao().count());
        assertEquals(1, session.getAlbumDao().count());
    }
}
