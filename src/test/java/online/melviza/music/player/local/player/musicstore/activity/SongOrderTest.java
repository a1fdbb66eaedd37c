/*
 * Runs one script that makes a Road trip playlist with both library songs. It opens the Edit order
 * screen from the playlist menu, drags a handle onto play_banner, then leaves and reopens the
 * playlist. The checks compare positions found with indexOf in each step's output, so a smaller
 * index means higher on screen.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J05.3 a playlist's songs reordered by dragging a handle, through the start as a user runs it. */
public class SongOrderTest extends StartTest {
    @Test
    public void aSongDraggedDownStaysInItsNewPlace() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap select_all", "tap delete_selected", "wait 1000", "dialog \"Later\"",
                "tap iv_play_list_menu", "tap \"Edit order\"", "drag drag_view play_banner", "back", "tap \"Road trip\""));
        String before = step(out, "tap \"Edit order\"");
        // Before the drag, Slow Rain is listed above Morning Tide.
        assertTrue(before, before.indexOf("\"Slow Rain\"") < before.indexOf("\"Morning Tide\""));
        String dragged = step(out, "drag drag_view play_banner");
        assertTrue(dragged, dragged.indexOf("\"Morning Tide\"") < dragged.indexOf("\"Slow Rain\""));
        // The reopened detail must keep the dragged order; the >= 0 check stops a missing Morning
        // Tide, whose index would be -1, from passing as first.
        String detail = step(out, "tap \"Road trip\"");
        assertTrue(detail, detail.indexOf("#tvName \"Morning Tide\"") >= 0
                && detail.indexOf("#tvName \"Morning Tide\"") < detail.indexOf("#tvName \"Slow Rain\""));
    }
}
