package online.melviza.music.player.local.player.play;

import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Keeps playback in step with the full-screen ads: when an ad that was put on screen closes, the
 * play service resumes the music it paused for it.
 */
public class PlayManager {

    private static boolean adShowing;

    public static void onAdShown() {
        adShowing = true;
    }

    /**
     * Only an ad that was shown asks the service; PlayService resumes only if it paused for it.
     */
    public static void onAdClosed() {
        if (adShowing) {
            adShowing = false;
            PlayService.startOrQueueAction(AppContext.getContext(), "online.melviza.music.player.local.player.ACTION_PLAY_BACK_ADS_CLOSE");
        }
    }
}
