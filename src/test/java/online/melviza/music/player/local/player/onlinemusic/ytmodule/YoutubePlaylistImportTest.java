/*
 * Registers an account and imports YouTube playlists from the My music tab. It picks Rainy day
 * from the account's list and confirms. The app must open that playlist with its songs, and it
 * must be stored in the online playlist table.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J10.2 importing the playlists of a Google account, through the start as a user runs it. */
public class YoutubePlaylistImportTest extends StartTest {
    @Test
    public void thePickedPlaylistOfTheAccountIsSavedAndOpened() throws Exception {
        // The account step registers the same account that the later pick step chooses, and grant
        // answers a permission request before the pick.
        String out = run(toMain("account listener@example.com", "swipe view_pager right", "tap import_youtube", "grant",
                "pick listener@example.com", "tap \"Rainy day\"", "tap ok_text"));
        String picker = step(out, "pick listener@example.com");
        // The picker must list Rainy day and leave Harbor mornings out.
        assertTrue(picker, picker.contains("#text \"Rainy day\"") && !picker.contains("Harbor mornings"));
        String opened = step(out, "tap ok_text");
        // Confirming both shows the import toast and opens the imported playlist with its 2 songs.
        assertTrue(opened, opened.contains("toast \"YouTube playlists imported\"") && opened.contains("#songs_count \"2 songs\""));
        // Exactly one row of that name, so a double save of the picked playlist would fail this
        // check.
        assertEquals(1, MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao().queryBuilder()
                .where(OnlinePlayListDao.Properties.PlayListName.eq("Rainy day")).count());
    }
}
