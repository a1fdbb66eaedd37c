/*
 * Starts playback, switches headset control off in Settings, backs out and quits, then sends a
 * headset-plug broadcast. It checks that neither a window nor the notification appears.
 */
package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J14.3: with the headset setting switched off, plugging in headphones shows nothing. */
public class HeadsetOffTest extends StartTest {
    @Test
    public void noPopupWhenSwitchedOff() throws Exception {
        // The app is quit before the broadcast so the plug arrives with the app in the background,
        // the case where the switched-on setting posts its notification.
        String out = run(toMain("tap iv_play_container", "drawer open", "tap \"Settings\"", "tap setting_headset", "tap sc_headset",
                "back", "back", "back", "drawer close", "back", "tap quit", "broadcast android.intent.action.HEADSET_PLUG state=1",
                "notifications"));
        // [ ] means unchecked after the tap; without it the same screen prints [x].
        assertTrue(out, step(out, "tap sc_headset").contains("#sc_headset \"Headset control\" [ ]"));
        assertFalse(out, step(out, "broadcast android.intent.action.HEADSET_PLUG state=1").contains("[window]"));
        assertFalse(out, step(out, "notifications").contains("Headphones plugged in"));
    }
}
