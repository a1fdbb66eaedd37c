package online.melviza.music.player.local.player.statistics;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Statistic;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/**
 * J04.6 play tracking: the day's row counts the plays started (the first play of a day makes the row) and
 * played to the end, and the day of use is recorded for the loyal-user count.
 */
public class PlayTrackingTest extends StartTest {
    @Test
    public void playsOfTheDayAndTheDayOfUseAreCounted() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "wait 14000"));
        assertTrue(out, out.contains("#tv_title \"Slow Rain\""));
        List<Statistic> days = MusicLibraryHolder.getInstance().getSession().getStatisticDao().loadAll();
        assertEquals(1, days.size());
        assertEquals(1L, (long) days.get(0).getTotalPlayCount());
        assertEquals(1L, (long) days.get(0).getCompletePlayCount());
        assertTrue(AppPrefs.getString2("LOYAL_USER", "").startsWith("["));
    }
}
