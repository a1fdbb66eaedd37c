/*
 * Searches for rain, opens the found playlist Quiet rain, favours it and starts it from the
 * floating bar, checking each command's slice of the transcript.
 */
package online.melviza.music.player.local.player.search;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J07.3 an online playlist's detail, through the start as a user runs it. */
public class OnlinePlaylistDetailTest extends StartTest {
    @Test
    public void aFoundPlaylistIsFavouredAndPlayedFromItsDetail() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap \"Playlists\"",
                "tap \"Quiet rain\"", "tap iv_favorites", "tap floating_bar", "wait 1000"));
        String detail = step(out, "tap \"Quiet rain\"");
        // The detail lists the playlist's two songs, with Drizzle among them.
        assertTrue(detail, detail.contains("#songs_count \"2 songs\"") && detail.contains("#tvName \"Drizzle\""));
        assertTrue(out, step(out, "tap iv_favorites").contains("toast \"Added to favorites\""));
        String playing = step(out, "wait 1000");
        // The floating bar starts the playlist, and a second later the play page shows Drizzle.
        assertTrue(playing, playing.contains("[PlayActivity") && playing.contains("#tv_title \"Drizzle\""));
    }
}
