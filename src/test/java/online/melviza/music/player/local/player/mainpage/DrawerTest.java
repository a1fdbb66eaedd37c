/*
 * Opens the drawer and checks that each of its items is shown. It then opens About us, goes back,
 * and taps Feedback. The test checks the version text on About us and that Feedback leaves the
 * app.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.4 the drawer, through the start as a user runs it. */
public class DrawerTest extends StartTest {
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        String out = run(toMain("drawer open", "tap \"About us\"", "back", "drawer open", "tap \"Feedback\""));
        // step returns the first drawer-open section, the one before About us is opened.
        String drawer = step(out, "drawer open");
        for (String item : new String[] {"YouTube subscriptions", "Music preferences", "Equalizer", "Theme", "Music alarm",
                "Sleep timer", "Settings", "Feedback", "About us", "Log in"}) {
            // Each label is wrapped in quotes so that it matches a shown text and not part of a
            // longer name.
            assertTrue(item, drawer.contains("\"" + item + "\""));
        }
        assertTrue(out, step(out, "tap \"About us\"").contains("#tv_version \"Version 1.0.7\""));
        // Feedback leaves the app with a SENDTO intent for a mailto address instead of opening a
        // screen of its own.
        assertTrue(out, step(out, "tap \"Feedback\"").contains("· left the app: android.intent.action.SENDTO mailto:"));
    }
}
