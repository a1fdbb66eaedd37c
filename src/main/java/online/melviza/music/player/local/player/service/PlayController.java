package online.melviza.music.player.local.player.service;

import android.content.Context;

/**
 * The playback controls PlayService offers besides its own API.
 */
public interface PlayController {

    boolean isPlaying();

    boolean isPreparing();

    /**
     * Pauses while playing; a track that is still preparing is stopped instead.
     */
    void pauseOrStop();

    void togglePlayback();

    /**
     * True takes the YouTube tracks out of the queue, false puts the full queue back.
     */
    void setYouTubeFiltered(boolean filtered);

    Context getContext();
}
