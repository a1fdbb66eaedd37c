/*
 * Drives the app from its first start through listening, downloading a song and opening the
 * download centre from its notification, then checks the listing and the deletion by reading the
 * recorded output of the steps.
 */
package online.melviza.music.player.local.player.like;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J06.2 the download centre, through the start (the shade: the player, the new song the media scanner found, the download). */
public class DownloadCentreTest extends StartTest {
    @Test
    public void theDownloadedSongIsListedAndDeletedThere() throws Exception {
        String out = run(LikeSteps.afterListening("tap iv_download", "wait 5000", "notification 3", "tap iv_manager",
                "tap delete_selected", "tap selected_music_RadioB", "tap delete_selected", "dialog \"Delete\""));
        String centre = step(out, "notification 3");
        assertTrue(centre, centre.contains("TabView* \"Music\" (selected)") && centre.contains("#tv_count \"Play all (1)\""));
        assertTrue(centre, centre.contains("#tv_like \"8.35 kB\""));
        // The text between the first and second delete taps must hold no dialog, because deleting
        // with nothing selected does nothing.
        assertFalse(out, out.split("\n> tap delete_selected\n")[1].contains("[dialog]"));
        assertTrue(out, step(out, "tap selected_music_RadioB").contains("#selected_count \"1 songs selected"));
        // After confirming, the song's name is gone from the list.
        assertFalse(out, step(out, "dialog \"Delete\"").contains("#tvName"));
    }
}
