package online.melviza.music.player.local.player.util;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J19.3 feature switches, through the start: an organic user outside the IP lib (the catalog's in_iplib 0) who plays
 * online songs through gets downloads (the videos tab shows the download button); a screenshot turns them off.
 * The videos tab's feed is short (one video and its load-more row on screen): the track plays on past the switch.
 */
public class ScreenshotSwitchTest extends StartTest {
    @Test
    public void playedSongsTurnDownloadsOnAndAScreenshotTurnsThemOff() throws Exception {
        StartRun.editCatalog(json -> json.replaceFirst("(\"harborDawn1\"[^}]*\"short\": )true", "$1false"));
        String out = run(toMain("swipe view_pager left", "swipe view_pager left", "swipe view_pager right",
                "tap \"Rain Song\"", "grant", "wait 3000", "wait 7000", "back", "swipe view_pager left",
                "screenshot", "swipe view_pager right", "swipe view_pager left"));
        assertFalse(out, step(out, "swipe view_pager left").contains("#gift_item_btn"));
        assertFalse(out, out.contains("! the app failed")); // the switch reaches the feed's rows, its load-more row too
        String after = out.substring(out.indexOf("\n> screenshot"));
        assertTrue(out, step(out.substring(out.indexOf("\n> back")), "swipe view_pager left").contains("#gift_item_btn"));
        assertTrue(out, after.contains("· wrote ") && after.contains("/Pictures/Screenshots/Screenshot_"));
        assertFalse(out, step(after, "swipe view_pager left").contains("#gift_item_btn"));
        assertFalse(AppPrefs.getBoolean("DOWN_ENABLE", true));
    }
}
