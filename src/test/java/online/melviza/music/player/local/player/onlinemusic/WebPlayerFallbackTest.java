/*
 * Edits the catalog so the in_app_player list is empty and download is off, then opens the Rainy
 * playlist. The app must fall back to a web page player. The favorite button moves to the fab, a
 * song opens BrowseActivity on its watch page, and the queue holds the whole list. Next loads the
 * following song, and back first walks the page history before finishing the activity.
 */
package online.melviza.music.player.local.player.onlinemusic;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.6 the web player, through the start: the server turns the in-app player off. */
public class WebPlayerFallbackTest extends StartTest {
    @Test
    public void anOnlineSongOpensTheWebPlayerWithTheListAsItsQueue() throws Exception {
        // The in_app_player list loses its entry 50, and download is switched from true to false.
        StartRun.editCatalog(json -> json.replace("\"in_app_player\": [50]", "\"in_app_player\": []")
                .replace("\"download\": true", "\"download\": false"));
        String out = run(toMain("wait 500", "tap \"Rainy\"", "tap favorite_fab", "tap \"Rain Song\"", "tap iv_list",
                "back", "tap iv_next", "back", "back"));
        assertTrue(out, step(out, "tap \"Rainy\"").contains("FloatingActionButton* #favorite_fab"));
        // with the in-app player off the fab stands for the favorite button
        String fab = step(out, "tap favorite_fab");
        assertTrue(fab, fab.contains("#favorite_fab (selected)") && fab.contains("toast \"Added to favorites\""));
        String web = step(out, "tap \"Rain Song\"");
        assertTrue(web, web.contains("[BrowseActivity") && web.contains("CompatWebView #web_view \"https://m.youtube.com/watch?v=rainSong001\""));
        // The queue shows both songs of the list, including the one not yet played.
        String queue = step(out, "tap iv_list");
        assertTrue(queue, queue.contains("#tv_playing \"2 songs\"") && queue.contains("#tv_title \"Rainy Street\""));
        // Slicing from iv_next keeps step from matching the earlier back, the one after iv_list,
        // so the back read below is the one after next.
        String next = out.substring(out.indexOf("\n> tap iv_next\n"));
        assertTrue(next, step(next, "tap iv_next").contains("#web_view \"https://m.youtube.com/watch?v=rainyStreet\""));
        String back = step(next, "back"); // back walks the page's history first
        assertTrue(back, back.contains("#web_view \"https://m.youtube.com/watch?v=rainSong001\"") && !back.contains("finished"));
        // The last of the three backs finishes BrowseActivity once the page history is used up.
        String last = out.substring(out.lastIndexOf("\n> back\n"));
        assertTrue(last, last.contains("· finished BrowseActivity"));
    }
}
