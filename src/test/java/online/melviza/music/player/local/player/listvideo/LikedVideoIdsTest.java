/*
 * Drives the app to the main screen, opens the short-video tab and taps the like control of the
 * first feed item. It then checks that the like manager and the stored preference both hold that
 * video's id and not the other one.
 */
package online.melviza.music.player.local.player.listvideo;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J09.3 liked short videos are remembered, through the start as a user likes them. */
public class LikedVideoIdsTest extends StartTest {
    @Test
    public void aLikeOfTheFeedIsKeptByItsVideoId() throws Exception {
        run(toMain("swipe view_pager left", "wait 1000", "tap list_video_like_container"));
        assertTrue(LikeManager.getInstance().isLiked("harborDawn1"));
        assertFalse(LikeManager.getInstance().isLiked("rainSong001"));
        // An exact match on the JSON array string also proves that only this one id was stored.
        assertEquals("[\"harborDawn1\"]", AppPrefs.getString2("PREFS_KEY_LIST_VIDEO_LIKE", ""));
    }
}
