/*
 * Opens Settings from the drawer, checks its row labels and visits the lock-screen and
 * floating-window screens. It toggles the Wi-Fi-only and list auto-play switches and confirms the
 * cache dialog. Then it reads both switch values back from where they are stored.
 */
package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;

import org.junit.Test;

/** J14.1 the settings screen, through the start as a user runs it. */
public class SettingsTest extends StartTest {
    @Test
    public void switchesAreSavedAndEntriesOpenTheirScreens() throws Exception {
        // Each switch is tapped once, so the final checks hold only if Wi-Fi-only starts off and
        // list auto-play starts on.
        String out = run(toMain("drawer open", "tap \"Settings\"", "tap music_lock", "back", "tap setting_float_window", "back",
                "tap sc_wifi_only", "tap setting_listvideo_auto_play_switch", "tap setting_cache", "tap tv_ok"));
        String settings = step(out, "tap \"Settings\"");
        // All eight labels must appear in the output of the Settings tap alone; the label is
        // passed as the message, so a failure names the missing one.
        for (String label : new String[] {"\"Settings\"", "\"Lock screen player\"", "\"Home screen widget\"", "\"Rescan music\"",
                "\"Floating video window\"", "\"Headphones plugged in\"", "\"Clear the cache\"", "\"Language\""}) {
            assertTrue(label, settings.contains(label));
        }
        assertTrue(out, step(out, "tap music_lock").contains("#sc_lock_screen \"Lock screen\""));
        assertTrue(out, step(out, "tap setting_float_window").contains("#sc_float_window \"Floating window\""));
        assertTrue(out, step(out, "tap setting_cache").contains("#tv_des \"Clear the cache?\""));
        assertTrue(DataManager.isVideoWifiOnly());
        assertFalse(ListVideoController.getInstance().isWifiAutoPlayEnabled());
    }
}
