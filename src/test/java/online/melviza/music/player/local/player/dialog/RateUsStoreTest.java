/*
 * Shares its setup with the low-rating test, but taps Submit while the stars still stand at five.
 * That must leave the app with a VIEW intent for the app's store listing.
 */
package online.melviza.music.player.local.player.dialog;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J17.4 rate us: five stars lead to the app's Play Store page. */
public class RateUsStoreTest extends StartTest {
    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        // The same exact-text edit as the mail test; without it no rating dialog opens.
        StartRun.editCatalog(json -> json.replace("\"show_rate\": false", "\"show_rate\": true"));
        String out = run(toMain("wait 2000", "tap search_item_btn", "back", "wait 4000", "tap \"Submit\""));
        assertTrue(out, step(out, "tap \"Submit\"").contains(
                "· left the app: android.intent.action.VIEW https://play.google.com/store/apps/details?id=online.offline.music.player.free.music"));
    }
}
