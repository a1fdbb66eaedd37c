/*
 * Opens a local song on the play page from the local music list, then checks what each later tap
 * printed: the seek position, the favourite toast, the more menu and the screen that the low-power
 * button opens.
 */
package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J04.2 now-playing page: the cover, seek, like, the more menu, and the equalizer button a song shows (low power is for videos). */
public class NowPlayingPageTest extends StartTest {
    @Test
    public void thePlayPageSeeksLikesAndOpensTheEqualizerForASong() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "tap sb_progress",
                "tap iv_favorites", "tap iv_menu", "back", "tap iv_low_power"));
        assertTrue(out, step(out, "tap \"Morning Tide\"").contains("#album_cover_view")); // the default cover shows
        // A tap on the seek bar moves playback, and the current time then reads 00:06.
        assertTrue(out, step(out, "tap sb_progress").contains("#tv_current_time \"00:06\""));
        assertTrue(out, step(out, "tap iv_favorites").contains("toast \"Added to favorites\""));
        String menu = step(out, "tap iv_menu");
        assertTrue(menu, menu.contains("\"Add to playlist\"") && menu.contains("\"Delete\"") && menu.contains("\"Sleep timer\""));
        String lowPower = step(out, "tap iv_low_power");
        // For a song this button opens the equalizer rather than the lock screen activity.
        assertTrue(lowPower, lowPower.contains("#equalizer_title \"Equalizer\"") && !lowPower.contains("ScreenLockViewActivity"));
    }
}
