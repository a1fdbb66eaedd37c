/*
 * Opens the Rainy playlist from the online tab, plays all of it from the floating bar, and checks
 * that its songs play one after another.
 */
package online.melviza.music.player.local.player.onlinemusic;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.3 the YouTube playlist screen, through the start as a user runs it. */
public class YoutubePlaylistScreenTest extends StartTest {
    @Test
    public void aPlaylistOfTheTabPlaysAllItsVideos() throws Exception {
        String out = run(toMain("wait 500", "tap \"Rainy\"", "tap floating_bar", "grant", "wait 1500"));
        String list = step(out, "tap \"Rainy\"");
        assertTrue(list, list.contains("#songs_count \"2 songs\"") && list.contains("#yt_title \"Rainy Street\""));
        // toMain's own steps include a grant, so slicing from the floating bar tap makes step read
        // the grant that follows it.
        String playing = step(out.substring(out.indexOf("\n> tap floating_bar")), "grant");
        assertTrue(playing, playing.contains("#tv_title \"Rain Song\"") && playing.contains("#tv_total_time \"00:02\""));
        // Rain Song's total is 00:02, so after wait 1500 more the queue has moved on to Rainy
        // Street.
        assertTrue(out, step(out, "wait 1500").contains("#tv_title \"Rainy Street\""));
    }
}
