/*
 * Runs the app until likes are on, opens the "Rainy" playlist, picks all of its videos for
 * download and checks the picker, the toast, the notification count and the Downloads entry on the
 * next tab.
 */
package online.melviza.music.player.local.player.like;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J06.3 "like all" of a YouTube playlist, through the start. */
public class LikeAllTest extends StartTest {
    @Test
    public void thePickedVideosOfAPlaylistAreAllDownloaded() throws Exception {
        String out = run(LikeSteps.likesOn("tap \"Rainy\"", "tap floating_download", "tap ok_btn", "tap select_all", "tap ok_btn",
                "tap \"Download\"", "wait 8000", "notifications", "back", "swipe view_pager right"));
        String pick = step(out, "tap floating_download");
        // Before select_all nothing is picked, so OK stays disabled.
        assertTrue(pick, pick.contains("\"0 songs selected\"") && pick.contains("#ok_btn \"OK\" (disabled)"));
        assertTrue(out, step(out, "tap select_all").contains("\"2 songs selected\""));
        assertTrue(out, step(out, "tap \"Download\"").contains("toast \"Added to downloads\""));
        // Both picked videos are reported as downloaded after the eight-second wait.
        assertTrue(out, step(out, "notifications").contains("\"2 songs downloaded\""));
        String myMusic = step(out, "swipe view_pager right");
        assertTrue(myMusic, myMusic.contains("#tv_title \"Downloads\""));
    }
}
