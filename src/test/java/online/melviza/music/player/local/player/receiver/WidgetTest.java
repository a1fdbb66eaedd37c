/*
 * Drives the home-screen widget through scripted commands. A plain widget command prints the
 * widget's current views, and widget followed by a name taps that part of it.
 */
package online.melviza.music.player.local.player.receiver;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J16.2 home-screen widget: it shows what plays, and its buttons skip, open the play page and the search. */
public class WidgetTest extends StartTest {
    @Test
    public void theWidgetShowsTheSongAndItsButtonsWork() throws Exception {
        String out = run(toMain("widget", "tap iv_play_container", "widget", "widget next", "wait 1000", "widget", "widget tv_title",
                "back", "widget search"));
        assertTrue(out, step(out, "widget").contains("ImageButton* #btn_play_pause")); // its first layout
        // Looks for the widget dump that follows the tap on play, so the song shown is the one
        // that started.
        String playing = out.substring(out.indexOf("\n> widget\n", out.indexOf("> tap iv_play_container")));
        assertTrue(playing, playing.contains("#tv_title \"Morning Tide\"") && playing.contains("#tv_artist \"Harbor Lights\""));
        // One second after the next button, the widget shows the second local song.
        assertTrue(out, step(out, "wait 1000").contains("#tv_title \"Slow Rain\""));
        assertTrue(out, step(out, "widget tv_title").contains("started PlayActivity"));
        String search = step(out, "widget search");
        // The search button opens BannerActivity with its search box.
        assertTrue(search, search.contains("started BannerActivity") && search.contains("#search_et"));
    }
}
