/*
 * Opens the search screen twice, before and after a search for rain, and checks the suggestions,
 * the results and the kept history.
 */
package online.melviza.music.player.local.player.search;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J07.1 the search screen, through the start as a user runs it. */
public class SearchScreenTest extends StartTest {
    @Test
    public void anEmptyBoxShowsHotWordsAndTheHistoryOfSearches() throws Exception {
        String out = run(toMain("tap search_item_btn", "wait 1000", "type search_et rain\\n", "dialog \"OK\"", "tap iv_back", "tap search_item_btn", "wait 500"));
        String empty = step(out, "wait 1000");
        // With no history yet, the empty box lists hot words such as harbor and shows no remove
        // button.
        assertTrue(empty, empty.contains("AppCompatTextView* \"harbor\"") && !empty.contains("#iv_remove"));
        String found = step(out, "type search_et rain\\n");
        assertTrue(found, found.contains("#tvName \"Rain on the Roof\"") && found.contains("TextView* \"Playlists\""));
        // The last wait shows the reopened screen, where rain now heads the history with its own
        // remove button.
        String again = out.substring(out.lastIndexOf("\n> wait 500"));
        assertTrue(again, again.contains("#tv_title \"rain\"\n    AppCompatImageView* #iv_remove"));
    }
}
