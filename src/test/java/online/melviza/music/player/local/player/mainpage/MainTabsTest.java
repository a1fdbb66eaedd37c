/*
 * Swipes the main screen's pager right once and then left twice. The test checks which of the
 * three tabs is selected after each swipe. It also checks that the My music tab shows Local music
 * and the mini player banner.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.3 the main screen, through the start as a user runs it. */
public class MainTabsTest extends StartTest {
    @Test
    public void theMainScreenSwitchesBetweenItsThreeTabs() throws Exception {
        String out = run(toMain("swipe view_pager right", "swipe view_pager left", "swipe view_pager left"));
        String myMusic = step(out, "swipe view_pager right");
        // The selected marker must move with the page, so after the right swipe it sits on the
        // first of the three tabs.
        assertTrue(myMusic, myMusic.contains("TabView* (selected)\n  TabView*\n  TabView*\n"));
        assertTrue(myMusic, myMusic.contains("#tv_title \"Local music\""));
        assertTrue(myMusic, myMusic.contains("GestureLayout* #play_banner"));
        // Splitting on the left-swipe command gives steps[1] as the section after the first left
        // swipe and steps[2] as the section after the second.
        String[] steps = out.split("\n> swipe view_pager left\n");
        assertTrue(steps[1], steps[1].contains("TabView*\n  TabView* (selected)\n  TabView*\n"));
        assertTrue(steps[2], steps[2].contains("TabView*\n  TabView*\n  TabView* (selected)\n"));
    }
}
