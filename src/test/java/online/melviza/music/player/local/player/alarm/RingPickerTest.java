/*
 * Loads the test ringtones as device media, then opens the ring picker of a new alarm. It checks
 * that the Local music tab lists the songs and that the System ringtones tab lists Soft Chime and
 * marks Bright Bell as chosen with its animation showing. After back and save, it reads the alarm
 * by ring name and checks its stored URI, ring flag and page.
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

/** J11.3 picking a ring, through the start as a user runs it. */
public class RingPickerTest extends StartTest {
    @Test
    public void aSystemRingtoneIsPreviewedAndBecomesTheRing() throws Exception {
        String out = run(toMain("media ../src/test/ringtones", "drawer open", "tap \"Music alarm\"", "tap action_alarm_add",
                "tap alarm_edit_ring", "tap \"Local music\"", "tap \"System ringtones\"", "tap \"Bright Bell\"", "back",
                "tap alarm_edit_ok"));
        String local = step(out, "tap \"Local music\"");
        assertTrue(local, local.contains("\"Morning Tide\"") && local.contains("\"Slow Rain\""));
        String system = step(out, "tap \"Bright Bell\"");
        assertTrue(system, system.contains("\"Soft Chime\""));
        // The regex requires the checked [x] marker to be followed directly by the animation view
        // and then the Bright Bell name, so the chosen row is both selected and previewing.
        assertTrue("previewed: " + system, system.matches("(?s).*\\[x]\n\\s+AppCompatImageView #alarm_edit_ring_anim\n"
                + "\\s+AppCompatTextView #alarm_edit_ring_song_name \"Bright Bell\".*"));
        assertTrue(out, step(out, "back").contains("#alarm_edit_item_value \"Bright Bell\""));
        AlarmClock alarm = MusicLibraryHolder.getInstance().getSession().getAlarmClockDao().queryBuilder()
                .where(AlarmClockDao.Properties.RingName.eq("Bright Bell")).unique();
        // The saved ring is a MediaStore content URI, not a file path.
        assertTrue(alarm.getRingUrl(), alarm.getRingUrl().startsWith("content://media/external/audio/media/"));
        assertTrue(alarm.isRing());
        assertEquals(1, alarm.getRingPager());
    }
}
