/*
 * Plays a local song, opens the queue sheet, jumps to the second song and removes one, checking
 * the position counter and the listed titles after each step.
 */
package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J04.4 play queue: the sheet lists the queue, a tap plays that song, and a song can leave the queue. */
public class QueueSheetTest extends StartTest {
    @Test
    public void theQueueSheetJumpsToASongAndRemovesOne() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "tap iv_playing",
                "tap \"Slow Rain\"", "tap iv_remove"));
        String sheet = step(out, "tap iv_playing");
        // The two local songs form the queue, with the tapped song in first place.
        assertTrue(sheet, sheet.contains("#tv_playing \"Playing 1/2\"") && sheet.contains("#tv_title \"Slow Rain\""));
        String jumped = step(out, "tap \"Slow Rain\"");
        assertTrue(jumped, jumped.contains("#tv_playing \"Playing 2/2\"") && jumped.contains("#tv_artist \"Nimbus Choir\""));
        String removed = step(out, "tap iv_remove");
        // Removing Morning Tide leaves the playing Slow Rain alone, so its position shifts from
        // 2/2 to 1/1.
        assertTrue(removed, removed.contains("#tv_playing \"Playing 1/1\"") && !removed.contains("\"Morning Tide\""));
    }
}
