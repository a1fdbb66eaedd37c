/*
 * Plays a local song, opens the sleep timer from the play page's menu and goes back. The test
 * checks that the timer opens in its own activity with its minute choices and that back returns
 * straight to the play page.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.6 a screen outside the main screen, through the start as a user runs it. */
public class BannerScreenTest extends StartTest {
    @Test
    public void aScreenOpensInItsOwnActivityOutsideTheMainScreen() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "tap iv_menu",
                "tap \"Sleep timer\"", "back"));
        String timer = step(out, "tap \"Sleep timer\"");
        // The started line must be followed at once by the BannerActivity screen, so the timer is
        // shown in that activity and not inside the play page.
        assertTrue(out, timer.contains("· started BannerActivity\n[BannerActivity"));
        assertTrue(timer, timer.contains("#timer_item_minutes_txt \"15 min\""));
        // Finishing BannerActivity must be followed directly by the play page.
        assertTrue(out, step(out, "back").contains("· finished BannerActivity\n[PlayActivity"));
    }
}
