/*
 * Opens the short-video tab and plays the first video's cover. It then reveals the cover's
 * controls and taps its full-screen button. The test checks that a full-screen activity starts
 * with the video's title, keeps playing there, and finishes on back.
 */
package online.melviza.music.player.local.player.listvideo;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J09.2 a short video of the feed goes full screen from its cover's controls, through the start as a user runs it. */
public class ShortVideoFullScreenTest extends StartTest {
    @Test
    public void thePlayingCoversFullScreenButtonPlaysTheVideoFullScreen() throws Exception {
        // The tap at 50, 20 on the cover's click view shows its controls, so the full-screen
        // button exists for the next tap.
        String out = run(toMain("swipe view_pager left", "wait 1000", "tap list_video_item_albumImage", "wait 1000",
                "tap cover_player_click_view 50 20", "tap cover_player_fullscreen", "tap iv_play", "wait 2000", "back"));
        assertTrue(out, step(out, "tap cover_player_click_view 50 20").contains("ImageView* #cover_player_fullscreen"));
        String full = step(out, "tap cover_player_fullscreen");
        assertTrue(full, full.contains("started ListVideoFullScreenActivity") && full.contains("#tv_title \"Harbor Lights - Dawn at the Harbor\""));
        String playing = step(out, "wait 2000");
        // The pattern accepts any position from 1000 to 1999 of 2000, so the exact millisecond
        // reached is not pinned; (?s) lets .* cross line breaks.
        assertTrue(playing, playing.contains("[ListVideoFullScreenActivity") && playing.matches("(?s).*#bottom_progress 1\\d{3}/2000.*"));
        assertTrue(out, step(out, "back").contains("finished ListVideoFullScreenActivity"));
    }
}
