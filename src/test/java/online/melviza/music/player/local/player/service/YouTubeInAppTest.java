package online.melviza.music.player.local.player.service;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J04.1: the play service starts before the server turns the in-app player on; a YouTube video found by search
 * then still plays in the app (the service follows the setting).
 */
public class YouTubeInAppTest extends StartTest {
    @Test
    public void aYouTubeVideoPlaysOnceTheServerAllowsTheInAppPlayer() throws Exception {
        String out = run(toMain("tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "tap \"Rainy Street\"", "grant", "wait 1000"));
        String playing = step(out, "wait 1000");
        assertTrue(playing, playing.contains("#tv_title \"Rainy Street\"") && playing.contains("#tv_total_time \"00:02\""));
        assertTrue(playing, playing.matches("(?s).*#sb_progress [1-9]\\d*/2000.*"));
    }
}
