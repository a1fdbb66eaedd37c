/*
 * Makes a Road trip playlist holding only Morning Tide, then adds to it twice from a song row's
 * menu: once from Local music and once from the Nimbus Choir artist page. The first add hits a
 * song already in the list and must be refused with a toast. The second must succeed, and the
 * database then holds two links for the playlist.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.4 adding a song to a picked playlist from a song's menu, through the start as a user runs it. */
public class AddToPlayListTest extends StartTest {
    @Test
    public void aSongJoinsAPickedPlaylistOnceOnly() throws Exception {
        // Tapping only Morning Tide in the song picker selects that one song, so the playlist
        // starts with one link rather than two.
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap \"Morning Tide\"", "tap delete_selected", "wait 1000", "dialog \"Later\"",
                "tap \"Local music\"", "tap ivMenu", "tap \"Add to playlist\"", "tap \"Road trip\"",
                "tap \"Artists\"", "tap \"Nimbus Choir\"", "tap ivMenu", "tap \"Add to playlist\"", "tap \"Road trip\""));
        // The picker dialog offers Favorites as well as the user's own playlist.
        String pick = step(out, "tap \"Add to playlist\"");
        assertTrue(pick, pick.contains("#tv_name \"Favorites\"") && pick.contains("#tv_name \"Road trip\""));
        // Morning Tide is in the list already
        assertTrue(out, step(out, "tap \"Road trip\"").contains("toast \"Already in this playlist\""));
        // The same tap runs twice; step on the whole transcript read the first add, and slicing
        // from the last occurrence makes this check read the second.
        String added = out.substring(out.lastIndexOf("\n> tap \"Road trip\"\n"));
        assertTrue(added, added.contains("toast \"Added to Road trip\""));
        // Two links: the one from creation plus the Nimbus Choir song; the refused duplicate adds
        // none.
        assertEquals(2, MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Road trip")).unique().getPlayMusicTables().size());
    }
}
