/*
 * Runs the app through listening to two tracks, then downloads a third on mobile data, declining
 * the Wi-Fi-only prompt once and accepting it the second time.
 */
package online.melviza.music.player.local.player.like;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J06.1 like (download) a song, through the start. */
public class LikeSongTest extends StartTest {
    @Test
    public void aLikedSongIsDownloadedOnceLikesAreOnAndMobileDataIsAllowed() throws Exception {
        String out = run(LikeSteps.afterListening("network mobile", "tap iv_download", "dialog \"Cancel\"", "tap iv_download",
                "dialog \"OK\"", "wait 5000", "notifications"));
        // The first track, played before listening counted, offers no download button.
        assertFalse(out, step(out, "tap \"Drizzle\"").contains("#iv_download"));
        assertTrue(out, step(out, "tap \"Rain on the Roof\"").contains("#iv_download"));
        assertTrue(out, step(out, "tap iv_download").contains("#message \"Downloads run on Wi-Fi only."));
        assertFalse(out, step(out, "dialog \"Cancel\"").contains("toast"));
        // lastIndexOf is needed because the search step also confirms a dialog "OK", so only the
        // output from this later confirmation is searched for the toast.
        assertTrue(out, out.substring(out.lastIndexOf("\n> dialog \"OK\"")).contains("toast \"Added to downloads\""));
        assertTrue(out, step(out, "notifications").contains("\"1 songs downloaded\""));
    }
}
