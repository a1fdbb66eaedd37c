/*
 * Makes a Road trip playlist with every library song, then deletes it from the playlist sort
 * screen. That screen opens with nothing selected, and Delete asks nothing until a list is picked.
 * The delete_selected button then asks for confirmation, and the dialog's Delete removes the row.
 * After leaving the screen, both the tab and the database must be free of the playlist and of
 * every song link.
 */
package online.melviza.music.player.local.player.musicstore.library;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.5 the playlist data layer: the sort screen deletes a playlist with its song links, through the start. */
public class DeletePlayListTest extends StartTest {
    @Test
    public void theSortScreenDeletesTheSelectedPlaylist() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap select_all", "tap delete_selected", "wait 1000", "dialog \"Later\"",
                "tap playlist_sort_btn", "tap \"Delete\"", "tap \"Road trip\"", "tap delete_selected",
                "dialog \"Delete\"", "back", "wait 1500"));
        String sort = step(out, "tap playlist_sort_btn");
        assertTrue(sort, sort.contains("\"0 playlists selected\"") && sort.contains("#music_name_tv \"Road trip\""));
        // with nothing selected, Delete asks nothing
        assertFalse(out, step(out, "tap \"Delete\"").contains("Delete the selected playlists?"));
        // delete_selected also ran while the playlist was being created, so the slice from its
        // last occurrence makes step read the confirmation on the sort screen instead of the
        // song-adding tap.
        String confirm = step(out.substring(out.lastIndexOf("\n> tap delete_selected\n")), "tap delete_selected");
        assertTrue(confirm, confirm.contains("Delete the selected playlists?"));
        // Confirming removes the row from the sort screen at once, before back is pressed.
        assertFalse(out, step(out, "dialog \"Delete\"").contains("#music_name_tv \"Road trip\""));
        String tab = step(out, "wait 1500");
        // The tab must not show the name anywhere, not only in a row.
        assertTrue(tab, tab.contains("#count_text \"My playlists\"") && !tab.contains("Road trip"));
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        assertEquals(0, session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Road trip")).count());
        // This counts the whole link table, not just this playlist's links, so no link may remain
        // at all.
        assertEquals(0, session.getPlayMusicTableDao().count());
    }
}
