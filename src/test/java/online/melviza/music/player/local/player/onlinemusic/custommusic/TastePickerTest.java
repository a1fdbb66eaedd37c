/*
 * Starts the app without toMain and picks the Rainy day category in the taste picker, then
 * confirms. It then opens the customised playlist and checks that it holds that category's songs.
 */
package online.melviza.music.player.local.player.onlinemusic.custommusic;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.5 the taste picker, through the start as a user runs it. */
public class TastePickerTest extends StartTest {
    @Test
    public void thePickedCategoryFillsTheCustomisedPlaylist() throws Exception {
        // This test does not use toMain, so the run sets the media folder and taps Start itself.
        String out = run("media ../src/test/media", "tap \"Start\"", "wait 500", "tap \"Rainy day\"", "tap customized_btn",
                "wait 1500", "grant", "tap \"A playlist picked for your taste\"", "dialog \"Later\"", "wait 1000");
        String picked = step(out, "tap \"Rainy day\"");
        // The ticked checkbox, [x], must be on the line directly after the Rainy day title, and
        // the button must read OK.
        assertTrue(picked, picked.contains("#customized_title \"Rainy day\"\n    AppCompatCheckBox* #content_checked_tv [x]")
                && picked.contains("#customized_btn \"OK\"\n"));
        // Opening the customised playlist first shows a Log in dialog, which the script answers
        // with Later before the list loads.
        assertTrue(out, step(out, "tap \"A playlist picked for your taste\"").contains("#alertTitle \"Log in\""));
        String list = step(out, "wait 1000");
        // The list that opens holds the Rainy day category's two songs.
        assertTrue(list, list.contains("#songs_count \"2 songs\"") && list.contains("#yt_title \"Rainy Street\""));
    }
}
