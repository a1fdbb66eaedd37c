/*
 * Replaces the empty store section of the catalog with two apps and switches the list on, then
 * opens it from the drawer. Both titles must be listed. Tapping one whose package is not installed
 * must leave the app for its store page.
 */
package online.melviza.music.player.local.player.family;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J17.5 recommended apps: switched on by the server, the drawer lists its apps; one not on the device opens its store page. */
public class RecommendedAppsTest extends StartTest {
    @Test
    public void theServersAppsAreListedAndOpenTheirStorePage() throws Exception {
        // The search text must match the catalog exactly; with no match the switch stays 0 and the
        // drawer entry would be missing.
        StartRun.editCatalog(json -> json.replace("\"store\": {\"apps\": [], \"recommended_apps_switch\": 0}",
                "\"store\": {\"apps\": [{\"id\": 1, \"title\": \"Radio Tuner\", \"sub_title\": \"Editor's pick\", \"description\": \"Local radio stations\","
                        + " \"app_id\": \"com.example.radio\"}, {\"id\": 2, \"title\": \"Podcast Shelf\", \"sub_title\": \"New\","
                        + " \"description\": \"Podcasts offline\", \"app_id\": \"com.example.podcasts\"}], \"recommended_apps_switch\": 1}"));
        // The wait lets the app load the edited catalog before the drawer opens.
        String out = run(toMain("wait 1000", "drawer open", "tap \"Recommended apps\"", "tap \"Podcast Shelf\""));
        String list = step(out, "tap \"Recommended apps\"");
        assertTrue(list, list.contains("#family_item_title_text \"Radio Tuner\"") && list.contains("#family_item_title_text \"Podcast Shelf\""));
        // The package named in the catalog entry is what ends up in the store intent.
        assertTrue(out, step(out, "tap \"Podcast Shelf\"").contains(
                "· left the app: android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.podcasts"));
    }
}
