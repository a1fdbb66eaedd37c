/*
 * Creates a playlist, then tries to rename it to a blank name, which is refused. It renames it
 * properly and opens its Edit order screen from the playlist's menu. The test checks the screens
 * along the way and that the database holds one playlist under the new name.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.3 editing a playlist: renaming it and opening its song order, through the start as a user runs it. */
public class EditPlayListTest extends StartTest {
    @Test
    public void aPlaylistIsRenamedAndItsSongOrderListsItsSongs() throws Exception {
        // Typing a single space as the new name checks that a blank name is refused.
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap select_all", "tap delete_selected", "wait 1000", "dialog \"Later\"",
                "tap \"Road trip\"", "tap backdrop", "tap edit_name", "type create_playlist_et  ", "tap \"OK\"",
                "tap edit_name", "type create_playlist_et Highway", "tap btn_ok", "back", "back",
                "tap iv_play_list_menu", "tap \"Edit order\""));
        assertTrue(out, step(out, "tap backdrop").contains("#tv_name \"Road trip\""));
        // OK on a blank name shows a toast rather than renaming the playlist.
        assertTrue(out, step(out, "tap \"OK\"").contains("toast \"Please enter a name\""));
        // step finds the first match, so cutting the output at the Highway typing makes back the
        // first one after the rename.
        String renamed = step(out.substring(out.indexOf("\n> type create_playlist_et Highway\n")), "back");
        assertTrue(renamed, renamed.contains("#title \"Highway\""));
        String order = step(out, "tap \"Edit order\"");
        // The order screen shows the new name and both songs of the playlist.
        assertTrue(order, order.contains("\"Highway\"") && order.contains("#title_view \"Morning Tide\"")
                && order.contains("#title_view \"Slow Rain\""));
        // Exactly one row named Highway proves that the rename did not add a second playlist.
        assertEquals(1, MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Highway")).count());
    }
}
