package online.melviza.music.player.local.player.timer;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J12.2 the sleep timer, through the start as a user runs it. */
public class SleepTimerTest extends StartTest {
    @Test
    public void aCustomTimeCountsDownAndFifteenMinutesStopPlaybackAtTheTrackEnd() throws Exception {
        String out = run(toMain("tap iv_play_container", "drawer open", "tap \"Sleep timer\"", "tap timer_item_customize",
                "swipe hour up", "wait 3000", "tap ok_button", "back", "tap \"Sleep timer\"", "wait 5000",
                "tap timer_item_fifteen", "wait 900000", "back", "wait 20000", "drawer open", "tap \"Sleep timer\"",
                "tap timer_item_customize", "tap ok_button"));
        int hours = Integer.parseInt(step(out, "wait 3000").replaceAll("(?s).*#hour \"(\\d+)\".*", "$1"));
        assertTrue(hours > 0);
        // the wheel shows minute 30 at first, and the custom time is what it shows (its first tick comes after the frame)
        assertTrue(out, step(out, "tap ok_button").contains("#timer_item_countdown_txt \"" + (hours * 60 + 29) + ":59\""));
        assertTrue(out, step(out, "back").contains("#tv_extra \"" + (hours * 60 + 29) + ":5"));
        // the timer ends in the middle of a track, which plays to its end
        assertTrue(out, step(out, "wait 900000").contains("#timer_item_countdown_txt \"Playback stops when the timer ends\""));
        String stopped = step(out, "wait 20000");
        assertTrue(stopped, stopped.contains("#sb_progress 0/"));
        assertFalse(stopped, stopped.contains("Playback stops when the timer ends"));
        // OK on the wheel as it opens starts the 30 minutes it shows
        String untouched = out.substring(out.lastIndexOf("\n> tap ok_button"));
        assertTrue(untouched, untouched.contains("#timer_item_countdown_txt \"29:59\""));
    }
}
