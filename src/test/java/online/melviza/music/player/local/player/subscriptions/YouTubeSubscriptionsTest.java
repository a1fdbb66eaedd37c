/*
 * Adds a Google account and opens YouTube subscriptions. It grants the permission, backs out, then
 * imports by picking the account, and checks that the feed shows only the recent upload.
 */
package online.melviza.music.player.local.player.subscriptions;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J10.1 the uploads of the channels a Google account subscribes to, through the start as a user runs it. */
public class YouTubeSubscriptionsTest extends StartTest {
    @Test
    public void theChosenAccountsSubscriptionsShowTheirRecentUploads() throws Exception {
        // Seven days back, truncated to whole seconds so Instant.toString prints no fractional
        // part and matches the form of the catalog value it replaces.
        String lastWeek = Instant.now().minus(Duration.ofDays(7)).truncatedTo(ChronoUnit.SECONDS).toString();
        // Only the upload with that published value moves into the last week; the other upload
        // keeps its old date and must stay out of the feed.
        StartRun.editCatalog(json -> json.replace("\"published\": \"2023-03-01T10:00:00Z\"", "\"published\": \"" + lastWeek + "\""));
        String out = run(toMain("account listener@example.com", "drawer open", "tap \"YouTube subscriptions\"",
                "tap subscriptions_import_btn", "grant", "back", "tap subscriptions_import_btn", "pick listener@example.com"));
        assertTrue(out, step(out, "back").contains("#subscriptions_import_btn"));
        String feed = step(out, "pick listener@example.com");
        assertTrue(feed, feed.contains("toast \"Subscriptions imported\"")
                && feed.contains("#list_video_item_title_txt \"Nimbus Choir - Rain Song\"") && !feed.contains("Dawn at the Harbor"));
    }
}
