/*
 * Opens Local music on the My music tab after the storage permission is granted. The test checks
 * that the permission was asked for and that the scan lists both songs of the device.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.5 storage permission granted, through the start as a user runs it. */
public class StorageGrantTest extends StartTest {
    @Test
    public void grantingStorageScansTheDevicesMusic() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\""));
        // The Skip tap is not among this test's own commands, so it is one of the start steps that
        // toMain or run adds.
        assertTrue(out, step(out, "tap \"Skip\"").contains("[permission dialog] asks for WRITE_EXTERNAL_STORAGE"));
        String songs = step(out, "tap \"Local music\"");
        // Exactly two songs must be counted, which are the two titles checked on the next line.
        assertTrue(songs, songs.contains("#tv_count \"2 songs\""));
        assertTrue(songs, songs.contains("#tvName \"Morning Tide\"") && songs.contains("#tvName \"Slow Rain\""));
    }
}
