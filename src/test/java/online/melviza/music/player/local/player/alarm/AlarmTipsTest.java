package online.melviza.music.player.local.player.alarm;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.then;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J11.5 the evening reminder to set an alarm, through the start as a user runs it. */
public class AlarmTipsTest extends StartTest {
    @Test
    public void withNoAlarmOnTheNinePmReminderOpensTheAlarmList() throws Exception {
        System.setProperty("host.clock", "20:30"); // the device starts at that time, as with CLOCK=20:30 bash start.sh
        // a device has ringtones: the default alarm always finds a ring, whichever of the first scans ends first
        String out = run(then(new String[] {"media ../src/test/ringtones"}, toMain("wait 3600000", "notifications", "notification 2")));
        assertTrue(out, step(out, "wait 3600000").contains("· job 2 runs in AlarmJobService"));
        assertTrue(out, step(out, "notifications").contains("2.\n   ImageView #common_notify_img\n"
                + "   TextView #common_notify_title_txt \"Good night! Fall asleep to soft music\""));
        assertTrue(out, step(out, "notification 2").contains("#alarm_item_name \"Time to get up\""));
    }
}
