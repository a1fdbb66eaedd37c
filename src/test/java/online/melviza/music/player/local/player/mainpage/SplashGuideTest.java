/*
 * Waits on the first start's splash guide, then taps its Start button. The test checks that the
 * guide shows the privacy policy link, that Start opens the main screen, and that the first-start
 * flag is stored as false.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J01.2 the splash guide of the first start, through the start as a user runs it. */
public class SplashGuideTest extends StartTest {
    @Test
    public void theSplashGuideGoesOnByItsStartButtonOnce() throws Exception {
        String out = run("wait 3000", "tap \"Start\"");
        assertTrue(step(out, "wait 3000"), step(out, "wait 3000").contains("#splash_private_txt \"Privacy Policy\""));
        // startsWith requires the main screen to start before the splash finishes, with nothing
        // else logged in between.
        assertTrue(out, step(out, "tap \"Start\"").startsWith("> tap \"Start\"\n· started MainActivity\n· finished SplashActivity"));
        // The default of true means this only passes if false was actually stored.
        assertFalse(AppPrefs.getBoolean("PREFS_KEY_FIRST_START", true));
    }
}
