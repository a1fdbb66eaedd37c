package online.melviza.music.player.local.player.alarm;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.then;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J11.1 the alarm list, through the start as a user runs it. */
public class AlarmListTest extends StartTest {
    @Test
    public void alarmsAreAddedSwitchedAndDeleted() throws Exception {
        System.setProperty("host.clock", "10:00"); // the device starts at that time, as with CLOCK=10:00 bash start.sh
        // a device has ringtones: the default alarm always finds a ring, whichever of the first scans ends first
        String out = run(then(new String[] {"media ../src/test/ringtones"}, toMain("drawer open", "tap \"Music alarm\"", "tap action_alarm_add", "tap alarm_edit_ok",
                "tap alarm_item_switch", "longpress \"Alarm\"", "tap alarm_item_del", "tap ok_button", "wait 2000")));
        assertTrue(out, step(out, "tap \"Music alarm\"").contains("#alarm_item_name \"Time to get up\""));
        String added = step(out, "tap alarm_edit_ok");
        assertTrue(added, added.indexOf("\"08:00\"") < added.indexOf("#alarm_item_time \"10:0"));
        assertTrue(out, step(out, "tap alarm_item_del").contains("\"Delete this alarm?\""));
        assertTrue(out, !step(out, "tap ok_button").contains("#alarm_item_name \"Alarm\""));
        List<AlarmClock> alarms = MusicLibraryHolder.getInstance().getSession().getAlarmClockDao().loadAll();
        assertEquals(out, 1, alarms.size());
        assertEquals(8, alarms.get(0).getHour());
        assertTrue("the switch turned the 08:00 alarm on", alarms.get(0).isOnOff());
    }
}
