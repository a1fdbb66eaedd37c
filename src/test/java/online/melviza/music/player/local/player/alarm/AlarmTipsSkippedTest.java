package online.melviza.music.player.local.player.alarm;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.then;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J11.5: no evening reminder while an alarm is on. */
public class AlarmTipsSkippedTest extends StartTest {
    @Test
    public void anAlarmSwitchedOnKeepsTheReminderAway() throws Exception {
        System.setProperty("host.clock", "20:30"); // the device starts at that time, as with CLOCK=20:30 bash start.sh
        // a device has ringtones: the default alarm always finds a ring, whichever of the first scans ends first
        String out = run(then(new String[] {"media ../src/test/ringtones"}, toMain("drawer open", "tap \"Music alarm\"",
                "tap alarm_item_switch", "wait 3600000", "notifications")));
        assertTrue(out, step(out, "tap alarm_item_switch").contains("#alarm_item_switch [x]"));
        assertTrue(out, step(out, "wait 3600000").contains("· job 2 runs in AlarmJobService"));
        assertFalse(out, step(out, "notifications").contains("Good night!"));
    }
}
