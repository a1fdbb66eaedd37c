package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J01.5 storage permission denied, through the start as a user runs it: once the user chose not to be
 * asked again, a search result's download points to the app's settings.
 */
public class StorageDenialTest extends StartTest {
    @Test
    public void deniedStorageIsAskedForAgainAfterItsReason() throws Exception {
        String out = run("tap \"Start\"", "tap \"Skip\"", "deny", "dialog \"OK\"", "deny", "dialog \"Cancel\"",
                "tap search_item_btn", "type search_et r\\n", "dialog \"OK\"", "tap \"Drizzle\"", "wait 3000", "back",
                "tap \"Harbor Bells\"", "wait 3000", "back", "tap \"Rain on the Roof\"", "back", "type search_et ra\\n",
                "tap iv_anim", "deny", "dialog \"OK\"");
        assertTrue(out, step(out, "deny").contains("#content_text \"Allow storage access"));
        assertTrue(out, step(out, "dialog \"OK\"").contains("[permission dialog] asks for WRITE_EXTERNAL_STORAGE"));
        assertTrue(out, step(out, "tap iv_anim").contains("[permission dialog] asks for WRITE_EXTERNAL_STORAGE"));
        assertTrue(out, out.substring(out.lastIndexOf("\n> dialog \"OK\"")).contains(
                "· left the app: android.settings.APPLICATION_DETAILS_SETTINGS"));
        // The online songs played are kept; no local song was scanned.
        assertEquals(0, MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                .where(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal())).count());
    }
}
