package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J01.2 the plain splash of later starts, through the start as a user runs it. */
public class PlainSplashTest extends StartTest {
    @Test
    public void laterStartsLeaveThePlainSplashAfterFourSeconds() throws Exception {
        AppPrefs.putBoolean("PREFS_KEY_FIRST_START", false);
        String out = run("wait 3000", "wait 1000");
        assertFalse(out, out.contains("Privacy Policy"));
        assertFalse(out, step(out, "wait 3000").contains("started MainActivity"));
        assertTrue(out, step(out, "wait 1000").contains("· started MainActivity"));
    }
}
