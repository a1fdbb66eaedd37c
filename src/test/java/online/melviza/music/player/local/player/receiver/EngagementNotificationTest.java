package online.melviza.music.player.local.player.receiver;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J16.6 scheduled notifications and their routing: each notification slot's job reaches the alarm receiver, which
 * schedules the next one; the "songs added" notification opens the local songs.
 */
public class EngagementNotificationTest extends StartTest {
    @Test
    public void notificationSlotsFollowOneAnotherAndSongsAddedOpensTheSongs() throws Exception {
        String out = run(toMain("notification 2", "back", "back", "tap quit", "wait 75600000"));
        String added = step(out, "notification 2");
        assertTrue(added, added.contains("#tv_count \"2 songs\"") && added.contains("#tvName \"Slow Rain\""));
        String day = step(out, "wait 75600000");
        assertTrue(day, day.indexOf("job 2 runs") != day.lastIndexOf("job 2 runs"));
    }
}
