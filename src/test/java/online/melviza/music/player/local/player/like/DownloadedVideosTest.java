/*
 * Runs the app from its first start until likes are on, downloads a liked short video, then finds
 * it under the local videos tab, plays it and deletes it, checking the output of each step.
 */
package online.melviza.music.player.local.player.like;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J06.4 downloaded videos on the device, through the start. */
public class DownloadedVideosTest extends StartTest {
    @Test
    public void aLikedShortVideoIsListedPlayedAndDeletedUnderLocalVideos() throws Exception {
        String out = run(LikeSteps.likesOn("swipe view_pager left", "tap list_video_item_like_img", "tap \"Download\"", "wait 5000",
                "swipe view_pager right", "swipe view_pager right", "tap \"Local music\"", "tap \"Videos\"",
                "tap \"Harbor Lights - Dawn at the Harbor\"", "back", "tap local_scan", "tap selected_music_RadioB",
                "tap delete_selected", "dialog \"Delete\""));
        String videos = step(out, "tap \"Videos\"");
        // The tab must show exactly one video, with its size.
        assertTrue(videos, videos.contains("#tv_count \"1 videos\"") && videos.contains("#tv_file_size \"9.42 kB\""));
        // Tapping the title must start ListVideoFullScreenActivity.
        assertTrue(out, step(out, "tap \"Harbor Lights - Dawn at the Harbor\"").contains("· started ListVideoFullScreenActivity"));
        // Once the delete is confirmed, the video's title is no longer in the output.
        assertTrue(out, !step(out, "dialog \"Delete\"").contains("\"Harbor Lights - Dawn at the Harbor\""));
    }
}
