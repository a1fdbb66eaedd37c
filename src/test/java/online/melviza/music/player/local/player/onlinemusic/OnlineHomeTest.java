/*
 * Opens the online tab and checks which server sections and rows appear. It checks once at the top
 * and again after scrolling online_recyclerView with 4. A scroll with 40 must be reported in the
 * transcript instead of moving the list.
 */
package online.melviza.music.player.local.player.onlinemusic;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.1 the online music tab, through the start as a user runs it. */
public class OnlineHomeTest extends StartTest {
    @Test
    public void theTabShowsTheServersSectionsInTheirRows() throws Exception {
        String out = run(toMain("wait 500", "scroll online_recyclerView 4", "scroll online_recyclerView 40"));
        String top = step(out, "wait 500");
        // The top of the tab holds the taste-picked playlist and a Morning row, then the Today
        // section with Rainy Street.
        assertTrue(top, top.contains("#music_name_tv \"A playlist picked for your taste\"") && top.contains("#music_name_tv \"Morning\""));
        assertTrue(top, top.contains("#music_type_tv \"Today\"") && top.contains("#music_name_tv \"Rainy Street\""));
        // A line starting with ! in the transcript reports the scroll that failed.
        assertTrue(out, step(out, "scroll online_recyclerView 40").contains("! the list has ")); // past its end
        String below = step(out, "scroll online_recyclerView 4");
        // Lower down, the Artists and Moods sections show with their rows.
        assertTrue(below, below.contains("#music_type_tv \"Artists\"") && below.contains("#music_name_tv \"Harbor Lights\""));
        assertTrue(below, below.contains("#music_type_tv \"Moods\"") && below.contains("#music_name_tv \"Sunny\""));
    }
}
