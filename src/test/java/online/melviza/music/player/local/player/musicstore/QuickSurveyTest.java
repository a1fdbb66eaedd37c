/*
 * Edits the server catalog to turn on the quick survey with an address and a rate of 1, then opens
 * My music. The test checks that the survey row is shown and that a tap on it leaves the app for
 * the survey address and removes the row.
 */
package online.melviza.music.player.local.player.musicstore;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J19.4 the quick survey row on My music, turned on by the server's quick survey config; a tap opens the survey. */
public class QuickSurveyTest extends StartTest {
    @Test
    public void theSurveyRowOpensTheSurveyAndGoes() throws Exception {
        // replace only takes effect if the catalog holds exactly this text, with an empty address
        // and a rate of 0.
        StartRun.editCatalog(json -> json.replace("\"quick_survey_url\": \"\", \"quick_survey_rate\": 0",
                "\"quick_survey_url\": \"http://www.survey.example/q\", \"quick_survey_rate\": 1"));
        String out = run(toMain("wait 2000", "swipe view_pager right", "tap \"A quick survey\""));
        assertTrue(out, step(out, "swipe view_pager right").contains("\"A quick survey: tell us what you think\""));
        String tap = step(out, "tap \"A quick survey\"");
        assertTrue(tap, tap.contains("· left the app: android.intent.action.VIEW http://www.survey.example/q"));
        // Once tapped, the row must no longer be on the screen.
        assertFalse(tap, tap.contains("A quick survey: tell us"));
    }
}
