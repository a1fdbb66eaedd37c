/*
 * Edits the catalog JSON before the run, then checks that the app shows what the edit put there.
 * The Rainy playlist is renamed to Stormy, and a new track, Thunder Lullaby, is added. Search must
 * find that track and playback must start it.
 */
package online.melviza.music.player.local.player.net;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** The app against the stand-in server, through the start: what it shows and plays comes from the catalog. */
public class OnlineCatalogTest extends StartTest {
    @Test
    public void theOnlineTabSearchAndPlaybackFollowTheCatalog() throws Exception {
        // The first replace renames the Rainy entry; the second puts a track with id 104 at the
        // head of the tracks array, using an existing media file and duration 2.
        StartRun.editCatalog(json -> json.replace("{\"title\": \"Rainy\",", "{\"title\": \"Stormy\",")
                .replace("\"tracks\": [", "\"tracks\": [{\"id\": 104, \"title\": \"Thunder Lullaby\", \"artist\": \"Nimbus Choir\","
                        + " \"file\": \"media/harbor-bells.mp3\", \"duration\": 2},"));
        String out = run(toMain("tap search_item_btn", "type search_et thunder\\n", "dialog \"OK\"", "tap \"Thunder Lullaby\"", "wait 1500"));
        // The main screen already shows the renamed playlist after the permission step.
        assertTrue(out, step(out, "grant").contains("#music_name_tv \"Stormy\""));
        String found = step(out, "type search_et thunder\\n");
        // Only the matching track is listed, and Rain on the Roof is left out.
        assertTrue(found, found.contains("#tvName \"Thunder Lullaby\"") && !found.contains("Rain on the Roof"));
        String playing = step(out, "wait 1500");
        assertTrue(playing, playing.contains("#tv_title \"Thunder Lullaby\""));
        // The current time has reached 00:01, so the added track actually plays rather than only
        // showing its title.
        assertTrue(playing, playing.contains("#tv_current_time \"00:01\""));
    }
}
