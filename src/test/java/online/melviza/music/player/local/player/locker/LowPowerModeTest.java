/*
 * Searches for a song, opens its video result and grants the permission asked for. It then taps
 * the mode button twice and the low-power button. The test checks that the lock-screen player
 * opens with the song's title while the play page stays beneath it.
 */
package online.melviza.music.player.local.player.locker;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J15.3 low power: a video's low-power button opens the lock-screen player over the play page, which stays. */
public class LowPowerModeTest extends StartTest {
    @Test
    public void aVideosLowPowerButtonOpensTheLockScreenPlayer() throws Exception {
        // The escaped newline at the end of the typed text submits the search.
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Rainy Street\"", "grant", "tap iv_mode", "tap iv_mode", "tap iv_low_power", "back"));
        String lowPower = step(out, "tap iv_low_power");
        assertTrue(lowPower, lowPower.contains("started ScreenLockViewActivity") && lowPower.contains("#tv_title \"Rainy Street\""));
        // Opening the lock-screen player must neither report an app failure nor finish the play
        // page.
        assertTrue(lowPower, !lowPower.contains("! the app failed") && !lowPower.contains("finished PlayActivity"));
        // Back from the lock-screen player must land on the play page that stayed underneath.
        assertTrue(out, step(out, "back").contains("[PlayActivity"));
    }
}
