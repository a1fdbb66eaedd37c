/*
 * Starts Morning Tide from the local music list and checks the transcript slice after each
 * command: the time after two seconds, next, previous and the play-mode toast.
 */
package online.melviza.music.player.local.player.service;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J04.1 play a track: local songs from the list play, go on to the next and back, and change play mode. */
public class PlayTrackTest extends StartTest {
    @Test
    public void aSongOfTheListPlaysAndTheQueueMovesOn() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "wait 2000",
                "tap iv_next", "tap iv_prev", "tap iv_mode"));
        String playing = step(out, "wait 2000");
        // After two seconds of waiting, the clock reads 00:02, so playback advances.
        assertTrue(playing, playing.contains("#tv_title \"Morning Tide\"") && playing.contains("#tv_current_time \"00:02\""));
        assertTrue(out, step(out, "tap iv_next").contains("#tv_title \"Slow Rain\""));
        assertTrue(out, step(out, "tap iv_prev").contains("#tv_title \"Morning Tide\""));
        // One tap on the mode button moves to shuffle, which a toast announces.
        assertTrue(out, step(out, "tap iv_mode").contains("toast \"Shuffle\""));
    }
}
