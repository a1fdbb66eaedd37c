/*
 * Plays a searched video, grants the overlay permission, sends the home key and then checks the
 * transcript command by command. run returns the whole output of the commands that toMain builds,
 * and step cuts out what one command printed, which each assertion then searches.
 */
package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J16.3 floating player: a video asks to display over other apps; once the user allows it, on the home key the playing
 * video floats with its controls, which pause it, and plugged-in headphones bring the app's popup (J14.3).
 */
public class FloatWindowTest extends StartTest {
    @Test
    public void aVideoFloatsWithControlsAfterTheHomeKey() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Rainy Street\"", "grant", "tap iv_mode", "tap iv_mode", "back", "back",
                "broadcast android.intent.action.CLOSE_SYSTEM_DIALOGS reason=homekey", "tap play_button", "wait 1000",
                "back", "back", "tap quit", "broadcast android.intent.action.HEADSET_PLUG state=1"));
        // Tapping the video first shows the overlay setting for the app as not allowed.
        assertTrue(out, step(out, "tap \"Rainy Street\"").contains("[settings \"Display over other apps\"] Music Player: not allowed"));
        // Searching from the video tap onward makes the grant that is found the one that answers
        // that request.
        String allowed = step(out.substring(out.indexOf("\n> tap \"Rainy Street\"")), "grant");
        assertTrue(allowed, allowed.contains("· the app came to the front\n[PlayActivity"));
        String floating = step(out, "broadcast android.intent.action.CLOSE_SYSTEM_DIALOGS reason=homekey");
        assertTrue(floating, floating.contains("#play_button \"Play\"") && floating.contains("#close_button \"Close\""));
        String paused = step(out, "tap play_button");
        // This is the seek bar's full line right after the pause; seeing the same line a second
        // later shows that playback stopped.
        String progress = paused.substring(paused.indexOf("#sb_progress"), paused.indexOf("\n", paused.indexOf("#sb_progress")));
        assertTrue(out, step(out, "wait 1000").contains(progress));
        // The broadcast is sent after quitting, so the popup window is checked while the app is
        // away.
        assertTrue(out, step(out, "broadcast android.intent.action.HEADSET_PLUG state=1")
                .contains("[window]\n  FrameLayout*\n    TextView \"Headphones plugged in: tap"));
    }
}
