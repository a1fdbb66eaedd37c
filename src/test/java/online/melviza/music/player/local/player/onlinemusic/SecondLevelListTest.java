/*
 * Opens the Today section from the online tab and checks that it lists its playlists, each with
 * numbered previews of its first songs.
 */
package online.melviza.music.player.local.player.onlinemusic;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.2 second-level lists, through the start as a user runs it. */
public class SecondLevelListTest extends StartTest {
    @Test
    public void aSectionOfSeveralPlaylistsListsThemWithTheirFirstSongs() throws Exception {
        String out = run(toMain("wait 500", "scroll online_recyclerView 3", "tap \"Today\"", "wait 500"));
        String list = step(out, "tap \"Today\"");
        // The number comes before each preview title, as 2. and 1., so the check also pins each
        // song's place in its playlist.
        assertTrue(list, list.contains("#title \"Rainy day\"") && list.contains("#preview_second \"2.Rainy Street\""));
        assertTrue(list, list.contains("#title \"Harbor mornings\"") && list.contains("#preview_first \"1.Dawn at the Harbor\""));
    }
}
