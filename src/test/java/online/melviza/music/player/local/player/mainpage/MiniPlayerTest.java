/*
 * Starts the last queue from the mini player and checks that its swipe tip appears and then goes.
 * A right swipe on the banner must change the song, and a tap must open the play page. Back on the
 * main screen, a left swipe made at 50, 50 must change the song back.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J04.3 mini player: it plays the last queue, shows the swipe tip when playback starts, and a swipe either way over the song changes it. */
public class MiniPlayerTest extends StartTest {
    @Test
    public void theMiniPlayerPlaysShowsItsTipAndSwipesToAnotherSong() throws Exception {
        // The five-second wait lets the tip go away before the swipes.
        String out = run(toMain("tap iv_play_container", "wait 5000", "swipe play_banner right", "tap play_banner", "back",
                "swipe play_banner left 50 50"));
        String started = step(out, "tap iv_play_container");
        assertTrue(started, started.contains("#tv_title \"Morning Tide\"") && started.contains("\"Swipe left or right to change the song\""));
        // After the wait, the tip text must be gone.
        assertTrue(out, !step(out, "wait 5000").contains("Swipe left or right"));
        // A right swipe moves from Morning Tide to Slow Rain.
        assertTrue(out, step(out, "swipe play_banner right").contains("#tv_title \"Slow Rain\""));
        String opened = step(out, "tap play_banner");
        // The play page names the artist of the song now playing.
        assertTrue(opened, opened.contains("started PlayActivity") && opened.contains("#tv_artist \"Nimbus Choir\""));
        assertTrue(out, step(out, "swipe play_banner left 50 50").contains("#tv_title \"Morning Tide\"")); // over the song
    }
}
