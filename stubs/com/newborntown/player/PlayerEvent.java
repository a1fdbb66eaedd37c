// Stand-in for the private com.newborntown.player library (not served): the player contract and the
// listener interfaces through which a player reports its events.
package com.newborntown.player;

import android.view.ViewGroup;

public interface PlayerEvent {

    /** Playback started or resumed. */
    interface OnStartListener {
        void onStart();
    }

    /** Playback paused. */
    interface OnPauseListener {
        void onPause();
    }

    /** About once a second while playing, with the current position in milliseconds. */
    interface OnProgressListener {
        void onProgress(int position);
    }

    interface OnPreparedListener {
        void onPrepared(PlayerEvent player);
    }

    /** what/extra are the MediaPlayer.MEDIA_INFO_* codes, e.g. 701/702 for buffering start/end. */
    interface OnInfoListener {
        boolean onInfo(PlayerEvent player, int what, int extra);
    }

    /** what/extra are the MediaPlayer.MEDIA_ERROR_* codes. */
    interface OnErrorListener {
        boolean onError(PlayerEvent player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(PlayerEvent player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(PlayerEvent player, int percent);
    }

    void setListener(OnStartListener listener);

    void setListener(OnPauseListener listener);

    void setListener(OnProgressListener listener);

    void setListener(OnPreparedListener listener);

    void setListener(OnInfoListener listener);

    void setListener(OnErrorListener listener);

    void setListener(OnCompletionListener listener);

    void setListener(OnBufferingUpdateListener listener);

    /** A file path, a content:// or file:// URI, or an http(s) URL. A failure is reported by prepare(). */
    void setDataSource(String path);

    /** Prepares asynchronously; the result comes through OnPreparedListener or OnErrorListener. */
    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void seekTo(int position);

    int getCurrentPosition();

    int getDuration();

    /** When on, playback starts by itself once prepared (after OnPreparedListener ran). */
    void enableAutoPlay();

    void disableAutoPlay();

    /** Shows the video picture inside the container. */
    void setContainer(ViewGroup container);
}
