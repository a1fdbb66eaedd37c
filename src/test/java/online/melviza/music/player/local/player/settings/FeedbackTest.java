/*
 * Opens the drawer's Feedback entry from the main screen and checks that the app hands a SENDTO
 * mail intent to the system, which the transcript shows as the app being left.
 */
package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J14.5 the feedback mail, through the start as a user runs it. */
public class FeedbackTest extends StartTest {
    @Test
    public void feedbackOpensAMailToTheApp() throws Exception {
        String out = run(toMain("drawer open", "tap \"Feedback\""));
        // The expected text includes the mailto target, so changing the feedback address breaks
        // this check.
        assertTrue(out, step(out, "tap \"Feedback\"").contains("· left the app: android.intent.action.SENDTO mailto:feedback@player.example"));
    }
}
