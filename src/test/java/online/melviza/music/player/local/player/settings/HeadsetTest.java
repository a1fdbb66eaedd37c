package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J14.3 plugging in headphones while the app is in the background, through the start as a user runs it (the popup that
 * the app shows once it may display over other apps: {@code play.FloatWindowTest}).
 */
public class HeadsetTest extends StartTest {
    @Test
    public void withoutTheOverlayPermissionANotificationOffersTheAppAndOpensIt() throws Exception {
        String out = run(toMain("tap iv_play_container", "drawer open", "tap \"Settings\"", "tap setting_headset", "back", "back",
                "back", "drawer close", "back", "tap quit", "broadcast android.intent.action.HEADSET_PLUG state=1", "notifications",
                "notification 2"));
        assertTrue(out, step(out, "tap setting_headset").contains("#sc_headset \"Headset control\" [x]"));
        assertTrue(out, step(out, "tap quit").contains("· the app has no activity left"));
        assertFalse(out, step(out, "broadcast android.intent.action.HEADSET_PLUG state=1").contains("[window]"));
        assertTrue(out, step(out, "notifications").contains("2.\n   ImageView #common_notify_img\n"
                + "   TextView #common_notify_title_txt \"Headphones plugged in: tap to play your music\""));
        assertTrue(out, step(out, "notification 2").contains("· started MainActivity"));
    }
}
