/*
 * Edits three config values in the served catalog, runs to the main screen and waits two seconds,
 * then reads the prefs to see each value stored.
 */
package online.melviza.music.player.local.player.service;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J19.1 the background config fetch, through the start: what the server's configs say is kept in the prefs. */
public class ConfigFetchTest extends StartTest {
    @Test
    public void theServersConfigsAreStoredOnTheWayToTheMainScreen() throws Exception {
        // Each edit moves a value off the catalog's own setting, so a matching pref can only come
        // from the fetched answer: last_version goes from 50 to 52, in_iplib from 0 to 1, and the
        // empty survey url becomes a filled one.
        StartRun.editCatalog(json -> json.replace("\"last_version\": 50", "\"last_version\": 52")
                .replace("\"in_iplib\": 0", "\"in_iplib\": 1")
                .replace("\"quick_survey_url\": \"\"", "\"quick_survey_url\": \"http://www.survey.example/q\""));
        String out = run(toMain("wait 2000"));
        assertTrue(out, out.contains("· job 1048577 runs in PreloadService"));
        assertEquals(52, AppPrefs.getInt("last_version", 0));
        assertTrue(AppPrefs.getBoolean("IS_IN_IPLIB", false));
        assertTrue(AppPrefs.getBoolean("VERSION_ENABLE", false));
        assertEquals("http://www.survey.example/q", AppPrefs.getQuickSurvey().getQuickSurveyUrl());
        // DOWN_ENABLE is read with a default of true, so false here means a false value was
        // actually written.
        assertFalse(AppPrefs.getBoolean("DOWN_ENABLE", true));
    }
}
