package online.melviza.music.player.local.player.settings;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J15.3 the low-power tips, through the start: the server keeps the in-app player off, SoundCloud listening turns
 * downloads on (YouTube tracks then play in the app), and a screenshot turns them off again while a YouTube track
 * plays: the track pauses and the tips show; OK opens the lock-screen player in low-power mode.
 */
public class LowPowerTipsTest extends StartTest {
    @Test
    public void youTubeTracksLeavingTheAppPauseTheTrackAndTheTipsLeadToTheLockScreen() throws Exception {
        StartRun.editCatalog(json -> json.replace("\"in_app_player\": [50]", "\"in_app_player\": []"));
        String out = run(toMain("tap search_item_btn", "type search_et r\\n", "dialog \"OK\"", "tap \"Drizzle\"", "wait 3000",
                "back", "tap \"Harbor Bells\"", "wait 3000", "back", "tap \"Rain on the Roof\"", "back", "back",
                "tap \"Rain Song\"", "grant", "wait 1000", "screenshot", "wait 1500", "tap commit"));
        assertTrue(out, step(out, "tap \"Rain Song\"").contains("· started PlayActivity"));
        assertTrue(out, !step(out, "wait 1000").contains("#commit"));
        String shown = step(out, "screenshot");
        assertTrue(shown, shown.contains("\"YouTube videos pause when the app leaves the screen\"") && shown.contains("#commit \"OK\""));
        String paused = shown.replaceAll("(?s).*#sb_progress (\\d+)/.*", "$1");
        assertTrue(out, step(out, "wait 1500").contains("#sb_progress " + paused + "/"));
        assertTrue(out, step(out, "tap commit").contains("· started ScreenLockViewActivity"));
    }
}
