/*
 * Searches for rain, opens a result's menu and picks Play next, then checks the menu's heading and
 * what plays a second later.
 */
package online.melviza.music.player.local.player.search;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J07.2 acting on a search result, through the start as a user runs it. */
public class SearchResultActionTest extends StartTest {
    @Test
    public void aResultPlaysNextFromItsMenu() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap ivMenu", "dialog \"Play next\"", "wait 1000"));
        String menu = step(out, "tap ivMenu");
        // The menu heading names the result together with its kind, here a song.
        assertTrue(menu, menu.contains("#tv_name \"Song: Rain on the Roof\""));
        String playing = step(out, "wait 1000");
        // The chosen song is playing one second after Play next.
        assertTrue(playing, playing.contains("#tv_title \"Rain on the Roof\""));
    }
}
