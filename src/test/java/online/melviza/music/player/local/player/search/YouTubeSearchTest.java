/*
 * Adds four videos that match rain to the front of the served catalog, runs a YouTube search and
 * collects the listed video titles in screen order.
 */
package online.melviza.music.player.local.player.search;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J07.4 the list loaders, through the start: YouTube search pages once through its results, in the server's order
 * around the ad slot after the third video.
 */
public class YouTubeSearchTest extends StartTest {
    @Test
    public void youTubeResultsAreListedOnceEachInTheServersOrder() throws Exception {
        StringBuilder videos = new StringBuilder();
        // Four entries, tide01 to tide04, titled Rain Tide 01 to 04, so the results hold more than
        // three videos and reach past the ad slot.
        for (int i = 1; i <= 4; i++) {
            videos.append(String.format("{\"id\": \"tide%02d\", \"title\": \"Rain Tide %02d\", \"artist\": \"Tide Choir\","
                    + " \"channel\": \"UCnimbusChoir\", \"file\": \"media/rain-song.mp4\", \"duration\": 2},", i, i));
        }
        StartRun.editCatalog(json -> json.replace("\"videos\": [\n", "\"videos\": [" + videos + "\n"));
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube", "wait 1000",
                "tap \"Playlists\""));
        String songs = step(out, "wait 1000");
        List<String> titles = new ArrayList<>();
        // Gathers each #yt_title value in the order printed; only rows printed with that id count.
        for (Matcher m = Pattern.compile("#yt_title \"([^\"]*)\"").matcher(songs); m.find(); ) {
            titles.add(m.group(1));
        }
        // Each title appears once, with the four added videos first, as they were spliced into the
        // catalog, and the two original videos after them.
        assertEquals(songs, "[Rain Tide 01, Rain Tide 02, Rain Tide 03, Rain Tide 04, Rain Song, Rainy Street]", titles.toString());
        assertTrue(songs, songs.contains("\"No more\""));
        String lists = step(out, "tap \"Playlists\"");
        // Splitting on the title gives two parts only when Rainy day appears exactly once.
        assertTrue(lists, lists.split("#tv_title \"Rainy day\"").length == 2);
    }
}
