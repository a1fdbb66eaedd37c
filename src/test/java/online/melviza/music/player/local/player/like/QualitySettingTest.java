/*
 * Runs the app until likes are on, opens the download dialog for a short video, changes the
 * quality through its header and checks that the dialog shows the new choice on return.
 */
package online.melviza.music.player.local.player.like;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J06.5 the download-quality setting, through the start. */
public class QualitySettingTest extends StartTest {
    @Test
    public void theDefaultQualitySetFromTheDialogIsTheOneItOffers() throws Exception {
        String out = run(LikeSteps.likesOn("swipe view_pager left", "tap list_video_item_like_img", "tap stream_quality_header",
                "tap \"High quality\"", "back", "screen"));
        String dialog = step(out, "tap list_video_item_like_img");
        // The default, Standard, is ticked when the dialog first opens.
        assertTrue(dialog, dialog.contains("\"Standard *Recommended\"\n    AppCompatCheckBox #cb_smooth [x]"));
        assertTrue(out, step(out, "tap stream_quality_header").contains("· started BannerActivity"));
        String back = step(out, "screen");
        // After choosing High quality and going back, that option is ticked instead.
        assertTrue(back, back.contains("\"High quality\"\n    AppCompatCheckBox #cb_smooth [x]"));
    }
}
