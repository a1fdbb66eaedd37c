package online.melviza.music.player.local.player.search;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J07.4 the list loaders, through the start: YouTube search pages once through its results. */
public class YouTubeSearchTest extends StartTest {
    @Test
    public void youTubeResultsAreListedOnceEach() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube", "wait 1000",
                "tap \"Playlists\""));
        String songs = step(out, "wait 1000");
        assertTrue(songs, songs.split("#yt_title \"Rain Song\"").length == 2 && songs.split("#yt_title \"Rainy Street\"").length == 2
                && songs.contains("\"No more\""));
        String lists = step(out, "tap \"Playlists\"");
        assertTrue(lists, lists.split("#tv_title \"Rainy day\"").length == 2);
    }
}
