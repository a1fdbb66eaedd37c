package online.melviza.music.player.local.player.service;

import com.newborntown.player.PlayerEvent;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.types.PlayMode;

/**
 * What PlayService tells every listener added with addPlayerListener. BasePlayerActivity and
 * BasePlayerFragment answer each call with nothing, so their screens override only what they
 * show.
 */
public interface PlayServiceCallback {

    /**
     * The current track changed, or was announced again with a new playlist id. May be null.
     */
    void updateBanner(Music music);

    /**
     * Playback position in milliseconds: on every progress tick and right after a seek.
     */
    void onProgressChanged(int progress);

    /**
     * The buffering percentage the player reports for a streamed track.
     */
    void onSecondaryProgressChanged(int progress);

    /**
     * The player's info codes, e.g. 701 and 702 for buffering start and end. Not sent while idle.
     */
    void onPlayerInfo(PlayerEvent event, int what, int extra);

    void onPlayModeChanged(PlayMode mode);

    void onPlayPaused();

    /**
     * The player finished preparing the current track, which starts or resumes playing.
     */
    void onPlayResumed();

    /**
     * Playback was stopped; the queue is kept.
     */
    void onPlayStopped();

    void onPlayStarted();

    /**
     * The queue was cleared, so there is nothing left to play.
     */
    void onPlayCompleted();

    /**
     * A track that failed to play was dropped from the queue and the next one was started.
     */
    void onPlayError();

    /**
     * The queue was loaded again from the library, at start-up or after it ran empty.
     */
    void onPlayReset();

    /**
     * What PlayService tells the screens added with addPlaybackListener, which show the track and
     * its progress themselves.
     */
    interface PlaybackListener {

        void onMusicChanged(Music music);

        void onPlaybackStarted();

        void onPlaybackPaused();

        void onPlaybackProgress(int progress);

        /**
         * The buffering percentage of a streamed track.
         */
        void onBufferProgress(int percent);

        void onPlaybackStopped();
    }
}
