/*
 * Sends two topic pushes in a row, a song and then a playlist, and opens each one from its
 * notification. The song must start PlayActivity and show its title once playback is granted. The
 * playlist must open BannerActivity with its title and videos. No step may report a crash.
 */
package online.melviza.music.player.local.player.firebase;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J19.2 push messages, through the start as they arrive: each becomes a notification that plays or opens. */
public class PushMessageTest extends StartTest {
    @Test
    public void aSongAndAPlaylistPushedOnTopicsOpenFromTheirNotifications() throws Exception {
        // The second notification 1 refers to the playlist push, which is the newest notification
        // at that point.
        String out = run(toMain("push from=/topics/sound-daily videoid=rainSong001 title=\"A new song\" body=\"Rain Song\"", "notifications",
                "notification 1", "grant", "wait 1500",
                "push from=/topics/playlist-daily playlistid=PLrainyDay01 title=\"A playlist\" body=\"Rainy day\"", "wait 1000",
                "notification 1"));
        assertTrue(out, step(out, "notifications").contains("#play_notify_name \"A new song\""));
        assertTrue(out, step(out, "notification 1").contains("· started PlayActivity"));
        assertTrue(out, step(out, "wait 1500").contains("#tv_title \"Rain Song\""));
        // Both notification steps share one text, so the playlist's part is cut from the last
        // occurrence of that step line.
        String playlist = out.substring(out.lastIndexOf("\n> notification 1"));
        assertTrue(out, playlist.contains("· started BannerActivity") && playlist.contains("#title \"Rainy\""));
        assertTrue(out, playlist.contains("#yt_title \"Rainy Street\""));
        // Lines beginning with "!" are crash reports from the host's uncaught-exception handler.
        assertFalse(out, out.contains("\n!"));
    }
}
