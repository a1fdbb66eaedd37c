/*
 * Switches the network to mobile, opens the short-video tab and taps a video cover, which asks
 * before playing off Wi-Fi. After the user agrees, the test checks the feed's titles, the prompt's
 * Play button and the playback progress.
 */
package online.melviza.music.player.local.player.listvideo;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J09.1 the short-video tab, through the start as a user runs it (not on Wi-Fi: it asks before playing). */
public class ShortVideoFeedTest extends StartTest {
    @Test
    public void aVideoOfTheFeedPlaysInTheListOnceTheUserAgrees() throws Exception {
        String out = run(toMain("network mobile", "swipe view_pager left", "wait 1000", "tap list_video_item_albumImage", "tap \"Play\"", "wait 1000"));
        // step returns the section after the first matching command, here the wait that loads the
        // feed.
        String feed = step(out, "wait 1000");
        assertTrue(feed, feed.contains("\"Harbor Lights - Dawn at the Harbor\"") && feed.contains("\"Nimbus Choir - Rain Song\""));
        assertTrue(out, step(out, "tap list_video_item_albumImage").contains("#cover_player_wifi_ok_btn \"Play\""));
        // lastIndexOf picks the final wait, the one after Play is tapped, because step would
        // return the earlier wait.
        String playing = out.substring(out.lastIndexOf("\n> wait 1000"));
        // The progress must read 1000 of 2000 after that one-second wait.
        assertTrue(playing, playing.contains("#bottom_progress 1000/2000"));
    }
}
