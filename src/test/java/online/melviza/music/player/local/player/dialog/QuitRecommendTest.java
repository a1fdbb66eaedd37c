/*
 * Runs the app to its main screen and presses back twice, then taps Quit. The first back must show
 * a grid holding each of five shortcut titles. The Quit step must report that MainActivity
 * finished and that no activity is left.
 */
package online.melviza.music.player.local.player.dialog;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J17.3 exit recommendation: back on the main screen shows the shortcut grid, which back leaves open; Quit ends the app. */
public class QuitRecommendTest extends StartTest {
    @Test
    public void backShowsTheShortcutsAndQuitEndsTheApp() throws Exception {
        // The grid must still be open after the second back for Quit to be tappable.
        String out = run(toMain("back", "back", "tap \"Quit\""));
        String grid = step(out, "back");
        for (String title : new String[] {"Search music", "Online music", "Theme", "Equalizer", "Music alarm"}) {
            assertTrue(grid, grid.contains("#title \"" + title + "\""));
        }
        String quit = step(out, "tap \"Quit\"");
        assertTrue(quit, quit.contains("· finished MainActivity") && quit.contains("no activity left"));
    }
}
