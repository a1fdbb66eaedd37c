/*
 * Calls AlarmReceiver's static helpers directly, without the host runner, and compares them with
 * the device clock read through Calendar.
 */
package online.melviza.music.player.local.player.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The slots of the engagement notifications: the next one to come, and the five minutes each one lasts. */
public class AlarmHoursTest {
    @Test
    public void theNextSlotIsTheNextAlarmHourWithinADay() {
        long now = System.currentTimeMillis();
        long next = AlarmReceiver.getNextAlarmTime();
        // The next slot lies strictly ahead and at most one day away.
        assertTrue(next > now && next - now <= 24L * 3600 * 1000);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        assertEquals(0, at.get(Calendar.MINUTE));
        int hour = at.get(Calendar.HOUR_OF_DAY);
        Calendar current = Calendar.getInstance();
        // The expected hour is the first entry of ALARM_HOURS later than the current hour, or else
        // the first entry, for tomorrow. If the entries were 8 and 21, at 22:00 none is later and
        // the expected hour wraps to 8.
        int expected = AlarmReceiver.ALARM_HOURS[0];
        for (int h : AlarmReceiver.ALARM_HOURS) {
            if (h > current.get(Calendar.HOUR_OF_DAY)) {
                expected = h;
                break;
            }
        }
        assertEquals(expected, hour);
    }

    @Test
    public void aSlotLastsItsFirstFiveMinutes() {
        assertTrue(AlarmReceiver.isInAlarmWindow(8, 0) && AlarmReceiver.isInAlarmWindow(21, 4));
        // Minute 5 already falls outside the window, and hour 9 is not a slot hour.
        assertFalse(AlarmReceiver.isInAlarmWindow(8, 5));
        assertFalse(AlarmReceiver.isInAlarmWindow(9, 0));
    }
}
