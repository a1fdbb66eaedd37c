/*
 * Creates a playlist of the user's own and marks an online playlist from a search as a favourite,
 * then signs in with a device account. Afterwards it asks the server over plain HTTP what it holds
 * for that user. The helper cloud reads a whole response body as a string, and the test looks for
 * each playlist's name in the matching endpoint.
 */
package online.melviza.music.player.local.player.login;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J18.2 cloud sync: once the user has signed in, a saved online playlist and a playlist of their own reach
 * the cloud.
 */
public class CloudSyncTest extends StartTest {
    @Test
    public void signingInUploadsTheSavedAndOwnPlaylists() throws Exception {
        // The account command adds a device account before the sign-in flow offers it, and the
        // final three-second wait leaves time for the upload before the server is asked.
        String out = run(toMain("swipe view_pager right", "tap add_playlist_btn", "type create_playlist_et Road trip",
                "tap btn_ok", "tap select_all", "tap delete_selected", "wait 1000", "dialog \"Later\"", "tap search_item_btn",
                "type search_et rain\\n", "dialog \"OK\"", "tap \"Playlists\"", "tap \"Quiet rain\"", "tap iv_favorites", "back", "back",
                "account listener@example.com", "drawer open", "tap \"Log in\"", "tap google_button", "tap \"listener@example.com\"",
                "wait 3000"));
        assertTrue(out, cloud("sm/online_music").contains("\"name\":\"Quiet rain\""));
        String categories = cloud("sm/cloud_category");
        assertTrue(categories, categories.contains("\"name\":\"Road trip\""));
    }

    /** What the server holds for the first user who signed in. */
    private static String cloud(String path) throws Exception {
        // The base address comes from a system property, so the check reads from whichever server
        // the run was started with.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.base.url") + path).openConnection();
        // The request carries only a uid cookie, so the check reads that user's data without
        // signing in itself.
        c.setRequestProperty("Cookie", "uid=1");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body as one token, and an empty body gives an empty string rather than an exception.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
