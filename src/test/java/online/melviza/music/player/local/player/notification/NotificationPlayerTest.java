/*
 * Starts playback, then drives the player through the buttons of notification 1 in turn: next,
 * favorite and play. Finally it taps the notification itself. Each step's output is checked for
 * its effect on the play screen or for a toast.
 */
package online.melviza.music.player.local.player.notification;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J16.1 notification player: it shows the song, its buttons skip, like and pause, and a tap opens the play page. */
public class NotificationPlayerTest extends StartTest {
    @Test
    public void theNotificationShowsTheSongAndItsButtonsControlPlayback() throws Exception {
        String out = run(toMain("tap iv_play_container", "notifications", "notification 1 play_notify_next", "notifications",
                "notification 1 play_notify_favorite", "notification 1 play_notify_play", "wait 1000", "notification 1"));
        String shade = step(out, "notifications");
        // Morning Tide is the song playing first, and the notification is marked ongoing.
        assertTrue(shade, shade.contains("#play_notify_name \"Morning Tide\"") && shade.contains("(ongoing)"));
        // Next moves the play screen on to Slow Rain.
        assertTrue(out, step(out, "notification 1 play_notify_next").contains("#tv_title \"Slow Rain\""));
        assertTrue(out, step(out, "notification 1 play_notify_favorite").contains("toast \"Added to favorites\""));
        String paused = step(out, "notification 1 play_notify_play");
        // Cuts the whole sb_progress line out of the output after the pause, from its start to the
        // next newline.
        String progress = paused.substring(paused.indexOf("#sb_progress"), paused.indexOf("\n", paused.indexOf("#sb_progress")));
        // The same progress line a second later shows the position did not move, so
        // play_notify_play paused playback.
        assertTrue(out, step(out, "wait 1000").contains(progress));
        String opened = step(out, "notification 1");
        // The tap opens the play page on the song that next moved to.
        assertTrue(opened, opened.contains("started PlayActivity") && opened.contains("#tv_title \"Slow Rain\""));
    }
}
