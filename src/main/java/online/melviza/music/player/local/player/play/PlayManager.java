package online.melviza.music.player.local.player.play;

import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Keeps playback in step with the full-screen ads: when an ad that was put on screen closes, the
 * play service resumes the music it paused for it.
 */
public class PlayManager {

    private static boolean adShowing;

    private static boolean pausedForAd;

    public static void onAdShown() {
        adShowing = true;
        pausedForAd = false;
    }

    /**
     * The play service has just paused: a pause while an ad is on screen is the ad's, so the ad's
     * close asks for the music again; a pause with no ad on screen is left to the user.
     */
    public static void refreshState() {
        pausedForAd = adShowing;
    }

    /**
     * Only an ad that was shown and paused the music asks the service; PlayService resumes only if
     * it is still paused for it.
     */
    public static void onAdClosed() {
        if (adShowing) {
            adShowing = false;
            if (pausedForAd) {
                pausedForAd = false;
                PlayService.startOrQueueAction(AppContext.getContext(), "online.melviza.music.player.local.player.ACTION_PLAY_BACK_ADS_CLOSE");
            }
        }
    }
}
