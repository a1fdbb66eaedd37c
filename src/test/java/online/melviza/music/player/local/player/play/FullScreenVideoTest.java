package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J04.5 full-screen video: the controls hide by themselves, and while locked back stays on the page; the
 * video's queue stays the user's.
 */
public class FullScreenVideoTest extends StartTest {
    @Test
    public void theFullScreenVideoHidesItsControlsAndLocks() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Rainy Street\"", "grant", "tap iv_fullscreen", "wait 3000", "tap bottom_progress", "tap iv_lock", "back",
                "tap bottom_progress", "tap iv_lock", "back", "wait 15000", "tap iv_playing"));
        assertTrue(out, step(out, "tap iv_fullscreen").contains("#tv_title \"Rainy Street\""));
        assertTrue(out, !step(out, "wait 3000").contains("#iv_play"));
        String locked = step(out, "back");
        assertTrue(locked, locked.contains("[FullScreenActivity") && locked.contains("Tap the lock to unlock it"));
        String left = step(out.substring(out.lastIndexOf("\n> back\n")), "back");
        assertTrue(left, left.contains("finished FullScreenActivity") && left.contains("[PlayActivity"));
        // the first grant's delayed load of the local songs leaves the queue the user filled meanwhile as it is
        String queue = step(out, "tap iv_playing");
        assertTrue(queue, queue.contains("#tv_playing") && !queue.contains("Morning Tide"));
    }
}
