package online.melviza.music.player.local.player.service;

import android.app.Service;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.newborntown.player.PlayerEvent;
import com.newborntown.player.VideoPlayer;
import com.newborntown.player.local.LocalPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import online.melviza.music.player.local.player.util.MusicUtils;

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

    /**
     * True when YouTube tracks are opened outside the app instead of streamed by the player. Read
     * when the service is created and again whenever the settings it rests on change.
     */
    protected boolean externalPlayerRequired;

    private VideoPlayer player;

    /**
     * The in-app player setting and download mode arrive from the server after the service has
     * started; a change of the result filters YouTube tracks out of the queue or brings them back.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener playerSettingListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if ("USE_IN_APP_PLAYER".equals(key) || "DOWN_ENABLE".equals(key)) {
                        boolean required = MusicUtils.isExternalPlayerRequired();
                        if (required != externalPlayerRequired) {
                            externalPlayerRequired = required;
                            setYouTubeFiltered(required);
                        }
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        externalPlayerRequired = MusicUtils.isExternalPlayerRequired();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(playerSettingListener);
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
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(playerSettingListener);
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
     * Removes YouTube tracks from the queue (kept aside) when they can no longer play in the app, or
     * puts them back.
     */
    public abstract void setYouTubeFiltered(boolean filtered);

    /**
     * Sets the effects up on audioSession; also called once the player's first MediaPlayer exists.
     */
    protected abstract void initEqualizer();
}
