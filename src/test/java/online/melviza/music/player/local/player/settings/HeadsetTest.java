package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J14.3 plugging in headphones while the app is in the background, through the start as a user runs it. */
public class HeadsetTest extends StartTest {
    @Test
    public void aPopupOffersTheAppAndOpensIt() throws Exception {
        String out = run(toMain("tap iv_play_container", "drawer open", "tap \"Settings\"", "tap setting_headset", "back", "back",
                "back", "drawer close", "back", "tap quit", "broadcast android.intent.action.HEADSET_PLUG state=1",
                "tap \"Headphones plugged in: tap to play your music\""));
        assertTrue(out, step(out, "tap setting_headset").contains("#sc_headset \"Headset control\" [x]"));
        assertTrue(out, step(out, "tap quit").contains("· the app has no activity left"));
        String plugged = step(out, "broadcast android.intent.action.HEADSET_PLUG state=1");
        assertTrue(plugged, plugged.contains("[window]\n  FrameLayout*\n    TextView \"Headphones plugged in: tap"));
        assertTrue(out, step(out, "tap \"Headphones plugged in: tap to play your music\"").contains("· started MainActivity"));
    }
}
