package online.melviza.music.player.local.player.receiver;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J16.6 the greeting of an alarm hour, through the start: none over an open screen, one once the user has quit. */
public class MorningGreetingTest extends StartTest {
    @Test
    public void theEightOClockSlotGreetsOnlyOnceTheAppIsQuit() throws Exception {
        System.setProperty("host.clock", "7:59"); // the device starts at that time, as with CLOCK=7:59 bash start.sh
        String out = run(toMain("wait 120000", "notifications", "back", "tap \"Quit\"", "wait 86400000", "notifications",
                "notification 2"));
        assertTrue(out, step(out, "wait 120000").contains("· job 2 runs in AlarmJobService"));
        assertFalse(out, step(out, "notifications").contains("Good morning!"));
        assertTrue(out, step(out, "wait 86400000").contains("· job 2 runs in AlarmJobService"));
        String shade = step(out.substring(out.indexOf("\n> wait 86400000")), "notifications");
        assertTrue(shade, shade.contains("2.\n   ImageView #common_notify_img\n"
                + "   TextView #common_notify_title_txt \"Good morning! Start the day with music\""));
        assertTrue(out, step(out, "notification 2").contains("· started MainActivity"));
    }
}
