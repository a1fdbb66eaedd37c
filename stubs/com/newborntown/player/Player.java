// Stand-in for the private com.newborntown.player library (not served): the base player over
// android.media.MediaPlayer that fires the PlayerEvent events.
package com.newborntown.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public abstract class Player implements PlayerEvent {

    private enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED
    }

    private static final int PROGRESS_INTERVAL_MS = 1000;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private State state = State.IDLE;
    private int sourceError;
    private boolean autoPlay;

    private OnStartListener onStartListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state != State.STARTED) {
                return;
            }
            if (onProgressListener != null) {
                onProgressListener.onProgress(getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    protected Player(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The underlying MediaPlayer; null until a data source was first set, and after destroy(). */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setListener(OnStartListener listener) {
        this.onStartListener = listener;
    }

    @Override
    public void setListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    @Override
    public void setListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    @Override
    public void setListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    @Override
    public void setListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void enableAutoPlay() {
        autoPlay = true;
    }

    @Override
    public void disableAutoPlay() {
        autoPlay = false;
    }

    @Override
    public void setDataSource(String path) {
        MediaPlayer player = obtainMediaPlayer();
        stopProgress();
        if (state != State.IDLE) {
            player.reset();
        }
        state = State.IDLE;
        try {
            openDataSource(player, path);
            state = State.INITIALIZED;
        } catch (IOException e) {
            state = State.ERROR;
            sourceError = MediaPlayer.MEDIA_ERROR_IO;
        } catch (IllegalArgumentException | IllegalStateException | SecurityException | NullPointerException e) {
            state = State.ERROR;
            sourceError = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
        }
    }

    /**
     * Hands the path to the MediaPlayer: content://, file:// and android.resource:// URIs through the
     * context, anything else (plain file paths, http(s) URLs) as a path.
     */
    protected void openDataSource(MediaPlayer player, String path) throws IOException {
        if (path.startsWith("content://") || path.startsWith("file://") || path.startsWith("android.resource://")) {
            player.setDataSource(context, Uri.parse(path));
        } else {
            player.setDataSource(path);
        }
    }

    @Override
    public void prepare() {
        if (state == State.INITIALIZED || state == State.STOPPED) {
            try {
                mediaPlayer.prepareAsync();
                state = State.PREPARING;
                return;
            } catch (IllegalStateException e) {
                state = State.ERROR;
                sourceError = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
            }
        }
        if (state == State.PREPARING || state == State.PREPARED || state == State.STARTED
                || state == State.PAUSED || state == State.COMPLETED) {
            return;
        }
        // No usable data source: the failure is reported the way MediaPlayer reports its own errors.
        final int extra = state == State.ERROR ? sourceError : MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
        state = State.ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean handled = onErrorListener != null
                        && onErrorListener.onError(Player.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
                if (!handled && onCompletionListener != null) {
                    onCompletionListener.onCompletion(Player.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
            return;
        }
        mediaPlayer.start();
        state = State.STARTED;
        if (onStartListener != null) {
            onStartListener.onStart();
        }
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    @Override
    public void pause() {
        if (state != State.STARTED) {
            return;
        }
        mediaPlayer.pause();
        state = State.PAUSED;
        stopProgress();
        if (onPauseListener != null) {
            onPauseListener.onPause();
        }
    }

    @Override
    public void stop() {
        stopProgress();
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED) {
            mediaPlayer.stop();
            state = State.STOPPED;
        } else if (state == State.PREPARING) {
            // MediaPlayer can't stop while preparing; a reset drops the pending prepare instead.
            mediaPlayer.reset();
            state = State.IDLE;
        }
    }

    @Override
    public void reset() {
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            state = State.IDLE;
        }
    }

    /** Releases the MediaPlayer; a later setDataSource creates a new one. */
    public void destroy() {
        stopProgress();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.RELEASED;
    }

    @Override
    public void seekTo(int position) {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public int getCurrentPosition() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED || state == State.STOPPED) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED || state == State.STOPPED) {
            return Math.max(0, mediaPlayer.getDuration());
        }
        return 0;
    }

    /** Called once for each newly created MediaPlayer, before any data source is set on it. */
    protected void onMediaPlayerCreated(MediaPlayer player) {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTick);
    }

    private MediaPlayer obtainMediaPlayer() {
        if (mediaPlayer != null) {
            return mediaPlayer;
        }
        mediaPlayer = new MediaPlayer();
        state = State.IDLE;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state != State.PREPARING) {
                    return;
                }
                state = State.PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(Player.this);
                }
                if (autoPlay && state == State.PREPARED) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgress();
                if (state != State.ERROR) {
                    state = State.COMPLETED;
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(Player.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgress();
                state = State.ERROR;
                // Returning false makes MediaPlayer call the completion listener, as it does itself.
                return onErrorListener != null && onErrorListener.onError(Player.this, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(Player.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(Player.this, percent);
                }
            }
        });
        onMediaPlayerCreated(mediaPlayer);
        return mediaPlayer;
    }
}
