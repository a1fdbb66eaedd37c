/*
 * Starts the device clock at 10:00 and creates an alarm through the edit screen. The script swipes
 * the hour, sets the label Gym, picks the five-minute snooze, taps two weekday items and the
 * vibrate switch, then saves. It then checks the list row and reads the stored AlarmClock back by
 * its label to compare every field.
 */
package online.melviza.music.player.local.player.alarm;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.AlarmClockDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J11.2 creating an alarm, through the start as a user runs it. */
public class AlarmEditTest extends StartTest {
    @Test
    public void timeDaysSnoozeLabelAndVibrationAreSaved() throws Exception {
        System.setProperty("host.clock", "10:00"); // the device starts at that time, as with CLOCK=10:00 bash start.sh
        String out = run(toMain("drawer open", "tap \"Music alarm\"", "tap action_alarm_add", "swipe hour up",
                "tap alarm_edit_label", "tap ok_button", "type label_edit Gym", "tap ok_button", "tap alarm_edit_snooze",
                "tap alarm_edit_snooze_five", "wait 500", "tap week_item_sun", "tap week_item_sat", "tap alarm_edit_vibrate",
                "tap alarm_edit_ok", "wait 1000"));
        // The regex keeps only the digits of the #hour view; (?s) lets .* span lines. If #hour
        // were missing, the whole text would come back unchanged and parseInt would throw.
        String hour = step(out, "swipe hour up").replaceAll("(?s).*#hour \"(\\d+)\".*", "$1");
        // The label dialog's OK button is printed as disabled here, before any text has been
        // typed.
        assertTrue(out, step(out, "tap ok_button").contains("#ok_button \"OK\" (disabled)"));
        assertTrue(out, step(out, "wait 1000").contains("#alarm_item_name \"Gym\""));
        // unique() finds the alarm saved with the label Gym.
        AlarmClock alarm = MusicLibraryHolder.getInstance().getSession().getAlarmClockDao().queryBuilder()
                .where(AlarmClockDao.Properties.Label.eq("Gym")).unique();
        assertEquals(Integer.parseInt(hour), alarm.getHour());
        // The hour must differ from the 10 the clock started at, which proves the swipe changed
        // it.
        assertTrue(alarm.getHour() != 10);
        // The stored weeks field has five entries, each followed by a comma, including the last.
        assertEquals("2,3,4,5,6,", alarm.getWeeks());
        assertEquals(5, alarm.getNapInterval());
        // Tapping vibrate leaves it stored as false, and a saved alarm starts switched on.
        assertTrue(!alarm.getVibrate() && alarm.isOnOff());
    }
}
