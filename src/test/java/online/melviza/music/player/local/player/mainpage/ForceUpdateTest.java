/*
 * Edits the server's catalog so that the installed build is below its forced version, then starts
 * the app. The test checks that the update dialog lies over the main screen and blocks it. Tapping
 * Update must send the user to the store page of the configured package.
 */
package online.melviza.music.player.local.player.mainpage;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J01.7 force update, through the start as a user runs it. */
public class ForceUpdateTest extends StartTest {
    @Test
    public void anOutdatedVersionIsAskedToUpdateFromTheStore() throws Exception {
        // editCatalog must run before run, and each replace changes the catalog only if its exact
        // text is present; it raises force_version to 51 and sets a package name.
        StartRun.editCatalog(json -> json.replace("\"force_version\": 0", "\"force_version\": 51")
                .replace("\"package_name\": \"\"", "\"package_name\": \"org.example.player\""));
        String out = run("wait 2000", "tap \"Start\"", "tap search_item_btn", "tap \"Update\"");
        String shown = step(out, "tap \"Start\"");
        assertTrue(shown, shown.contains("#content \"A new version is out.")
                && shown.indexOf("[MainActivity") < shown.indexOf("[dialog]")); // the dialog lies over its activity
        // While the dialog is shown, the search button underneath cannot be found on the screen.
        assertTrue(out, step(out, "tap search_item_btn").contains("! nothing on the screen is search_item_btn"));
        String update = step(out, "tap \"Update\"");
        // The store address carries the package name set in the catalog above.
        assertTrue(update, update.contains("· left the app: android.intent.action.VIEW https://play.google.com/store/apps/details?id=org.example.player"));
    }
}
