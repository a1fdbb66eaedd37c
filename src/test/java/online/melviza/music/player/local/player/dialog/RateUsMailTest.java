/*
 * Turns the server's show_rate flag on, then opens and closes the search screen so the rating
 * dialog appears. After the stars fill to five, one tap on the bar sets three. Submit must then
 * leave the app with a SENDTO mailto intent rather than a store page.
 */
package online.melviza.music.player.local.player.dialog;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J17.4 rate us, asked for by the server: the stars fill, the user gives three, and Submit writes the feedback mail. */
public class RateUsMailTest extends StartTest {
    @Test
    public void aLowRatingOpensTheFeedbackMail() throws Exception {
        // String.replace changes nothing if the catalog's text differs by even a space, so the
        // dialog would never show.
        StartRun.editCatalog(json -> json.replace("\"show_rate\": false", "\"show_rate\": true"));
        // The tap on ratingBar lands where it sets three stars out of five, as the next assertions
        // read.
        String out = run(toMain("wait 2000", "tap search_item_btn", "back", "wait 4000", "tap ratingBar", "tap \"Submit\""));
        assertTrue(out, step(out, "back").contains("#rate_dialog_content_txt \"Do you like the app? Rate it with the stars.\""));
        assertTrue(out, step(out, "wait 4000").contains("#ratingBar 5/5"));
        assertTrue(out, step(out, "tap ratingBar").contains("#ratingBar 3/5"));
        assertTrue(out, step(out, "tap \"Submit\"").contains("· left the app: android.intent.action.SENDTO mailto:"));
    }
}
