/*
 * Runs the app with no commands and checks the cold start. The right application class must be
 * created, the splash must be the first activity started and the play service must be created. No
 * error line may appear, and the music table must be empty.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J01.1 cold start, through the start as a user runs it. */
public class ColdStartTest extends StartTest {
    @Test
    public void coldStartInitialisesTheAppAndShowsTheSplash() throws Exception {
        String out = run();
        assertTrue(RuntimeEnvironment.getApplication() instanceof IxreVanApplication);
        assertTrue(out, out.startsWith("· started SplashActivity"));
        assertTrue(out, out.contains("· service PlayService created"));
        // Lines that begin with an exclamation mark report errors, so none may follow any newline.
        assertFalse(out, out.contains("\n!"));
        // A fresh start must leave no songs in the database.
        assertEquals(0, MusicLibraryHolder.getInstance().getSession().getMusicDao().count());
    }
}
