/*
 * Searches, switches to the Playlists tab and opens the found playlist. It checks the playlist
 * row's song and like counts, then the names of its two tracks.
 */
package online.melviza.music.player.local.player.soundcloud;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.7 the SoundCloud client, through the start: a found playlist and its tracks. */
public class SoundCloudClientTest extends StartTest {
    @Test
    public void aSoundCloudPlaylistComesWithItsTracks() throws Exception {
        // Playlists is tapped after the search, so that step's output holds the playlist row with
        // its counts, and the playlist tap's output holds the track list.
        String out = run(toMain("tap search_item_btn", "type search_et quiet\\n", "dialog \"OK\"", "tap \"Playlists\"", "tap \"Quiet rain\""));
        String found = step(out, "tap \"Playlists\"");
        assertTrue(found, found.contains("#tv_count \"2 songs\"") && found.contains("#tv_like_count \"12\""));
        String tracks = step(out, "tap \"Quiet rain\"");
        assertTrue(tracks, tracks.contains("#tvName \"Drizzle\"") && tracks.contains("#tvName \"Rain on the Roof\""));
    }
}
