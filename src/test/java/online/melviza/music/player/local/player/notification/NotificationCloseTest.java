/*
 * Starts playback from the play container, presses the close button on notification 1, waits and
 * then lists the notifications. The close must reset the progress bar to 0 and leave no
 * notification showing a song name.
 */
package online.melviza.music.player.local.player.notification;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J16.1 the notification player's close stops playback and removes the player notification (it does not come back paused). */
public class NotificationCloseTest extends StartTest {
    @Test
    public void closeStopsPlaybackAndRemovesTheNotification() throws Exception {
        String out = run(toMain("tap iv_play_container", "notification 1 play_notify_close", "wait 2000", "notifications"));
        // Matching 0/ accepts any total, so only the position is checked.
        assertTrue(out, step(out, "notification 1 play_notify_close").contains("#sb_progress 0/"));
        // This is checked on the list taken after the wait, so a player notification posted again
        // in the paused state would be caught.
        assertTrue(out, !step(out, "notifications").contains("#play_notify_name"));
    }
}
