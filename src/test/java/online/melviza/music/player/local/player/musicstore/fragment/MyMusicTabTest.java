/*
 * Walks through playlist creation on the My music tab. A blank name is rejected, a named playlist
 * leads to the song picker, and two songs are picked and added. The tab then lists the new
 * playlist with its count. The final checks look up the stored playlist by name and confirm its
 * type and how many song links it has.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.1 the My music tab: creating a playlist with songs, through the start as a user runs it. */
public class MyMusicTabTest extends StartTest {
    @Test
    public void aNewPlaylistNeedsANameAndShowsWithItsSongs() throws Exception {
        // The first name typed is blank, so btn_ok must refuse it; the second dialog is confirmed
        // by its OK label instead of its id.
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et  ",
                "tap btn_ok", "tap add_playlist_btn", "type create_playlist_et Road trip", "tap \"OK\"",
                "tap \"Morning Tide\"", "tap \"Slow Rain\"", "tap delete_selected", "wait 1000"));
        String tab = step(out, "swipe view_pager right");
        assertTrue(tab, tab.contains("#tv_title \"Local music\"") && tab.contains("#tv_count \"New playlist\""));
        assertTrue(out, step(out, "tap btn_ok").contains("toast \"Please enter a name\""));
        // Picking the second song updates the running count to 2 songs selected.
        assertTrue(out, step(out, "tap \"Slow Rain\"").contains("\"2 songs selected\""));
        // In this flow delete_selected is the button that adds the picked songs.
        assertTrue(out, step(out, "tap delete_selected").contains("toast \"Songs added\""));
        String list = step(out, "wait 1000");
        // The newline after the name makes the match exact, so a longer name starting with Road
        // trip would not pass.
        assertTrue(list, list.contains("#tv_name \"Road trip\"\n") && list.contains("#tv_count \"2 songs\""));
        // The lookup by name expects exactly one playlist called Road trip.
        PlayList roadTrip = MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Road trip")).unique();
        assertEquals(PlayList.PlayListType.CUSTOM, roadTrip.getPlayListType());
        assertEquals(2, roadTrip.getPlayMusicTables().size());
    }
}
