package online.melviza.music.player.local.player.like;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import online.melviza.music.player.local.player.host.StartRun;

import server.CatalogServer;

/** Steps shared by the like tests. */
final class LikeSteps {
    private LikeSteps() {
    }

    /**
     * From the first start to the now-playing page of "Rain on the Roof", after playing two other SoundCloud
     * tracks of a search to their end: the app then counts the user as a listener and turns likes
     * (downloads) on. The served config asks for no rating, whose prompt would come at times of its own.
     */
    static String[] afterListening(String... more) throws IOException {
        Path data = new File(StartRun.catalog(), CatalogServer.DATA_FILE).toPath();
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                .replace("\"show_rate\": true", "\"show_rate\": false").getBytes(StandardCharsets.UTF_8));
        String[] first = {"tap \"Start\"", "tap \"Skip\"", "grant", "tap search_item_btn", "type search_et r\\n", "dialog \"OK\"",
                "tap \"Drizzle\"", "wait 3000", "back", "tap \"Harbor Bells\"", "wait 3000", "back", "tap \"Rain on the Roof\""};
        return StartRun.then(first, more);
    }

    /** As {@link #afterListening}, then back on the main screen (its online tab). */
    static String[] likesOn(String... more) throws IOException {
        return StartRun.then(afterListening("back", "back"), more);
    }
}
