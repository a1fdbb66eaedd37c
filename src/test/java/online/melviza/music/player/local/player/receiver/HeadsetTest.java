package online.melviza.music.player.local.player.receiver;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J16.4 media buttons and headset: media keys skip and play, unplugging pauses, and plugging in while the app is
 * away shows the headset popup and notification.
 */
public class HeadsetTest extends StartTest {
    private static final String KEY = "broadcast android.intent.action.MEDIA_BUTTON android.intent.extra.KEY_EVENT=";

    @Test
    public void mediaKeysAndTheHeadsetControlPlayback() throws Exception {
        String out = run(toMain("tap iv_play_container", KEY + "KEYCODE_MEDIA_NEXT", "broadcast android.media.AUDIO_BECOMING_NOISY",
                "wait 1000", KEY + "KEYCODE_HEADSETHOOK", "wait 1500", "back", "tap quit",
                "broadcast android.intent.action.HEADSET_PLUG state=1", "notifications"));
        assertTrue(out, step(out, KEY + "KEYCODE_MEDIA_NEXT").contains("#tv_title \"Slow Rain\""));
        String unplugged = step(out, "broadcast android.media.AUDIO_BECOMING_NOISY");
        String progress = unplugged.substring(unplugged.indexOf("#sb_progress"), unplugged.indexOf("\n", unplugged.indexOf("#sb_progress")));
        assertTrue(out, step(out, "wait 1000").contains(progress));
        assertTrue(out, !step(out, "wait 1500").contains(progress));
        String popup = step(out, "broadcast android.intent.action.HEADSET_PLUG state=1");
        assertFalse(popup, popup.contains("#noisy_close_btn")); // no popup before the app may display over other apps
        assertTrue(out, step(out, "notifications").contains("#common_notify_title_txt \"Headphones plugged in"));
    }
}
