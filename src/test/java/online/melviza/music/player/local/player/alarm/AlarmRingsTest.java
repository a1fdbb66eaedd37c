/*
 * Creates an alarm at 10:00 with repeat tapped, then waits 70 seconds so it fires. The test checks
 * that AlarmActivity starts and AlarmService is created, and that swiping the alarm screen
 * finishes both. It also reads the vibration pattern from Robolectric's Vibrator shadow and
 * confirms that every stored alarm is off afterwards.
 */
package online.melviza.music.player.local.player.alarm;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J11.4 an alarm goes off, through the start as a user runs it. */
public class AlarmRingsTest extends StartTest {
    @Test
    public void aOneTimeAlarmRingsVibratesAndIsSwitchedOffOnceStopped() throws Exception {
        System.setProperty("host.clock", "10:00"); // the device starts at that time, as with CLOCK=10:00 bash start.sh
        String out = run(toMain("drawer open", "tap \"Music alarm\"", "tap action_alarm_add", "tap alarm_edit_repeat",
                "tap alarm_edit_ok", "wait 70000", "swipe view_pager right"));
        String rings = step(out, "wait 70000");
        // AlarmActivity must start right after the fire line; the service-created line may appear
        // anywhere in the run.
        assertTrue(rings, rings.contains("· alarm fires\n· started AlarmActivity") && out.contains("· service AlarmService created"));
        assertTrue(rings, rings.contains("#alarm_snooze_txt \"Snooze for 10 minutes\""));
        String stopped = step(out, "swipe view_pager right");
        // Swiping stops the alarm: the activity finishes first, then the service stops, on
        // consecutive lines.
        assertTrue(stopped, stopped.contains("· finished AlarmActivity\n· service AlarmService stopped"));
        assertTrue(stopped, stopped.contains("#alarm_item_switch [ ]"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow keeps the last pattern requested: 1000 and 2000 twice over.
        assertArrayEquals(new long[] {1000, 2000, 1000, 2000}, shadowOf(vibrator).getPattern());
        assertFalse(shadowOf(vibrator).isVibrating());
        // This loop checks every alarm in the table, so an alarm that stayed on after ringing
        // fails the test.
        for (AlarmClock alarm : MusicLibraryHolder.getInstance().getSession().getAlarmClockDao().loadAll()) {
            assertFalse("a one-time alarm is off once it rang", alarm.isOnOff());
        }
    }
}
