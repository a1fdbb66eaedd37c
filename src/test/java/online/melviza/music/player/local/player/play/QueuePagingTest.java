/*
 * Grows the served catalog with 51 generated videos so that a found playlist outgrows one page. It
 * then plays that playlist from a search and checks the queue count before and after the sheet is
 * scrolled to its end.
 */
package online.melviza.music.player.local.player.play;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J04.1 and J04.4: a found YouTube playlist longer than a page (50) plays from its first page; at the end of
 * the queue sheet the next page is loaded into the queue.
 */
public class QueuePagingTest extends StartTest {
    @Test
    public void theQueueSheetLoadsTheNextPageOfTheSearchResult() throws Exception {
        StringBuilder videos = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Builds 51 video entries, wave01 to wave51, each a JSON object followed by a comma, plus
        // the same ids as a comma-led list.
        for (int i = 1; i <= 51; i++) {
            videos.append(String.format("{\"id\": \"wave%02d\", \"title\": \"Tide Choir - Wave %02d\", \"artist\": \"Tide Choir\","
                    + " \"channel\": \"UCnimbusChoir\", \"file\": \"media/rain-song.mp4\", \"audio\": \"media/rain-song.m4a\","
                    + " \"duration\": 2, \"published\": \"2023-03-01T10:00:00Z\"},", i, i));
            ids.append(String.format(", \"wave%02d\"", i));
        }
        // The videos are spliced in at the start of the catalog's videos array, where the trailing
        // comma stays valid. The ids are appended to the playlist that held rainSong001 and
        // rainyStreet, which gives it 2 + 51 = 53 videos.
        StartRun.editCatalog(json -> json.replace("\"videos\": [\n", "\"videos\": [" + videos + "\n")
                .replace("\"videos\": [\"rainSong001\", \"rainyStreet\"]", "\"videos\": [\"rainSong001\", \"rainyStreet\"" + ids + "]"));
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Playlists\"", "tap \"Rainy day\"", "wait 1000", "tap floating_bar", "grant", "tap iv_playing",
                "scroll recyclerView 51", "wait 1000", "scroll recyclerView 0"));
        assertTrue(out, step(out, "wait 1000").contains("#songs_count \"53 songs\""));
        // The queue starts with only the first page of 50.
        assertTrue(out, step(out, "tap iv_playing").contains("#tv_playing \"Playing 1/50\""));
        String more = step(out, "scroll recyclerView 0");
        // After the scroll to the end and back to the top, the total reads 53, so the remaining 3
        // were loaded into the queue.
        assertTrue(more, more.matches("(?s).*#tv_playing \"Playing \\d/53\".*"));
    }
}
