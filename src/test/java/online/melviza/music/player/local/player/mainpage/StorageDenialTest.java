package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.5 storage permission denied, through the start as a user runs it. */
public class StorageDenialTest extends StartTest {
    @Test
    public void deniedStorageIsAskedForAgainAfterItsReason() throws Exception {
        String out = run("tap \"Start\"", "tap \"Skip\"", "deny", "dialog \"OK\"");
        assertTrue(out, step(out, "deny").contains("#content_text \"Allow storage access"));
        assertTrue(out, step(out, "dialog \"OK\"").contains("[permission dialog] asks for WRITE_EXTERNAL_STORAGE"));
        assertEquals(0, MusicLibraryHolder.getInstance().getSession().getMusicDao().count());
    }
}
