/*
 * Drives the app through one scripted run from the main screen, then checks the transcript command
 * by command. The script makes a playlist named Road trip and selects every library song for it.
 * It then opens the playlist's detail, removes a song through a row menu and taps the floating
 * bar. step pulls out what followed each command, and the last check reads the playlist back from
 * the database.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.2 a playlist's detail: its songs, removing one, play all, through the start as a user runs it. */
public class PlayListDetailTest extends StartTest {
    @Test
    public void theDetailListsRemovesAndPlaysTheSongs() throws Exception {
        // Two songs are in the library, so select_all puts both into Road trip; the first ivMenu
        // row's Remove is the one the later checks expect to drop Slow Rain.
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap select_all", "tap delete_selected", "wait 1000", "dialog \"Later\"",
                "tap \"Road trip\"", "tap ivMenu",
                "tap \"Remove\"", "tap floating_bar"));
        String detail = step(out, "tap \"Road trip\"");
        assertTrue(detail, detail.contains("#title \"Road trip\"") && detail.contains("#songs_count \"2 songs\""));
        assertTrue(detail, detail.contains("#tvName \"Slow Rain\"") && detail.contains("#tvName \"Morning Tide\""));
        // opening the detail starts no playback
        assertFalse(detail, detail.contains("started PlayActivity"));
        String removed = step(out, "tap \"Remove\"");
        // The count falls from 2 to 1, and the removed title must be gone from the rows as well as
        // from the count.
        assertTrue(removed, removed.contains("#songs_count \"1 songs\"") && !removed.contains("#tvName \"Slow Rain\""));
        String play = step(out, "tap floating_bar");
        // Play all starts the play page on the one song left.
        assertTrue(play, play.contains("started PlayActivity") && play.contains("#tv_title \"Morning Tide\""));
        // The removal must reach the stored playlist too, leaving one song link.
        assertEquals(1, MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Road trip")).unique().getPlayMusicTables().size());
    }
}
