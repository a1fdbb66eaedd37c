/*
 * Drives the app from its start to the about screen and taps each entry in turn. The update entry
 * answers with a toast, and the score, share and privacy entries each leave the app through an
 * intent. The logo tap stores the debug tool's preference, which is read back directly.
 */
package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J14.4 the about screen, through the start as a user runs it. */
public class AboutTest extends StartTest {
    @Test
    public void itsEntriesLeadOutOfTheAppAndTheLogoOpensTheDebugTool() throws Exception {
        // The assertions find each entry's output by its exact script text, so a step string
        // renamed here must be renamed in the matching check below too.
        String out = run(toMain("drawer open", "tap \"About us\"", "tap update", "tap score", "tap share", "tap privacy",
                "tap iv_logo"));
        assertTrue(out, step(out, "tap update").contains("toast \"You already have the latest version\""));
        assertTrue(out, step(out, "tap score").contains(
                "· left the app: android.intent.action.VIEW https://play.google.com/store/apps/details?id="));
        assertTrue(out, step(out, "tap share").contains("· left the app: android.intent.action.CHOOSER of android.intent.action.SEND"));
        assertTrue(out, step(out, "tap privacy").contains("· left the app: android.intent.action.VIEW http://www.player.example/"));
        // the tool is on, but its overlay shows only once the app may display over other apps (DebugOverlayTest)
        assertFalse(out, step(out, "tap iv_logo").contains("#entrance_close \"Close\""));
        // Checked through the stored preference rather than the screen, because the overlay stays
        // hidden in this run; false is only the default for an unset key.
        assertTrue(AppPrefs.getBoolean3("motion_detector_enabled", false));
    }
}
