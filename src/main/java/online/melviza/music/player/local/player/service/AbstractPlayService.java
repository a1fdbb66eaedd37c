package online.melviza.music.player.local.player.service;

import android.app.Service;
import android.media.MediaPlayer;

import com.newborntown.player.PlayerEvent;
import com.newborntown.player.VideoPlayer;
import com.newborntown.player.local.LocalPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base of the play service chain. It owns the one player every track plays through, listens to
 * all of its events, and turns start, pause and progress into the onPlay* hooks. Prepared, info,
 * error, completion and buffering events go to the subclass's listener methods.
 */
public abstract class AbstractPlayService extends Service implements PlayerEvent.OnStartListener,
        PlayerEvent.OnPauseListener, PlayerEvent.OnProgressListener, PlayerEvent.OnPreparedListener,
        PlayerEvent.OnInfoListener, PlayerEvent.OnErrorListener, PlayerEvent.OnCompletionListener,
        PlayerEvent.OnBufferingUpdateListener {

    /**
     * The player's MediaPlayer, whose audio session the equalizer effects attach to. Null until
     * the player opens its first track.
     */
    protected MediaPlayer audioSession;

    private VideoPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new LocalPlayer(this) {
            @Override
            protected void onMediaPlayerCreated(MediaPlayer mediaPlayer) {
                super.onMediaPlayerCreated(mediaPlayer);
                // The MediaPlayer is created once, when the first track is opened, and reused for
                // every later track, so the effects are set up here once per player.
                audioSession = mediaPlayer;
                initEqualizer();
            }
        };
        player.setListener((PlayerEvent.OnStartListener) this);
        player.setListener((PlayerEvent.OnPauseListener) this);
        player.setListener((PlayerEvent.OnProgressListener) this);
        player.setListener((PlayerEvent.OnPreparedListener) this);
        player.setListener((PlayerEvent.OnInfoListener) this);
        player.setListener((PlayerEvent.OnErrorListener) this);
        player.setListener((PlayerEvent.OnCompletionListener) this);
        player.setListener((PlayerEvent.OnBufferingUpdateListener) this);
        // A prepared track starts by itself; a later pause and resume go through start().
        player.enableAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.destroy();
        audioSession = null;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * Hands a track to the player. A local file that cannot be read is refused here with
     * FileNotFoundException; any other failure the player reports later through onError.
     */
    protected void setDataSource(String path) throws IOException {
        if (path.startsWith("/") && !new File(path).canRead()) {
            throw new FileNotFoundException(path);
        }
        player.setDataSource(path);
    }

    @Override
    public void onStart() {
        onPlayStarted();
    }

    @Override
    public void onPause() {
        onPlayPaused();
    }

    @Override
    public void onProgress(int position) {
        onPlayProgress(position);
    }

    /**
     * The player started or resumed. Subclasses extend this and call it first.
     */
    public void onPlayStarted() {
    }

    /**
     * The player paused. Subclasses extend this and call it first.
     */
    public void onPlayPaused() {
    }

    /**
     * About once a second while playing. Subclasses extend this and call it first.
     */
    public void onPlayProgress(int currentPosition) {
    }

    /**
     * Effects can only work once there is an audio session to attach them to.
     */
    protected boolean isEqualizerActive() {
        return audioSession != null;
    }

    /**
     * Sets the effects up on audioSession; also called once the player's first MediaPlayer exists.
     */
    protected abstract void initEqualizer();
}
