/*
 * Plays an alarm sound through one MediaPlayer, which each playRing or playMusic call replaces,
 * and reports preparation, completion and errors to the single listener a bound client sets. The
 * musicPaused flag pairs the two actions sent to PlayService. The pause request goes out at most
 * once, and only when PlayService is running. The resume request goes out only if a pause went
 * out. Clients bind, set the listener and, for video, a surface, then play; stopPlayback or
 * onDestroy ends the sound.
 */
package online.melviza.music.player.local.player.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Surface;

import online.melviza.music.player.local.player.util.ServiceRunningChecker;

/**
 * Bound service that plays an alarm's sound: a system ring or a local music or video file, looping
 * until stopPlayback. While it plays, a running PlayService is paused, and it resumes when playback
 * stops.
 */
public class AlarmService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final IBinder binder = new AlarmServiceBinder();
    private MediaPlayer player;
    private Surface surface;
    private AlarmServiceListener listener;
    /**
     * True from the pause request to PlayService until stopPlayback; a second play call while it
     * is set sends no second request.
     */
    private boolean musicPaused;

    public class AlarmServiceBinder extends Binder {
        public AlarmService getService() {
            return AlarmService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(AlarmServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for later play calls, and applied at once when a player already exists.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * A system ring (a content uri) on the alarm stream.
     */
    public void playRing(String url) {
        play(url, AudioManager.STREAM_ALARM, false);
    }

    /**
     * A local music or video file. A video needs the listener's surface, which is asked for before
     * preparing.
     */
    public void playMusic(String url) {
        play(url, AudioManager.STREAM_MUSIC, true);
    }

    private void play(String url, int streamType, boolean withSurface) {
        // Releasing first means a new call replaces any sound still playing; an empty url leaves
        // nothing playing but keeps musicPaused as it was.
        releasePlayer();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!musicPaused && ServiceRunningChecker.isServiceRunning(this, PlayService.class)) {
            musicPaused = true;
            PlayService.startOrQueueAction(this, "online.melviza.music.player.local.player.ACTION_ALARM_MUSIC_START");
        }
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setLooping(true);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            // A uri the player rejects releases it and reports onError; musicPaused stays set
            // until stopPlayback.
            player.setDataSource(this, Uri.parse(url));
        } catch (Exception e) {
            releasePlayer();
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        if (withSurface) {
            if (surface != null) {
                player.setSurface(surface);
            }
            // The player is already in the field, so a listener that answers by calling setSurface
            // attaches the surface to it before prepareAsync runs.
            if (listener != null) {
                listener.onSurfaceRequired();
            }
        }
        // Returns at once; playback starts in onPrepared.
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        if (listener != null) {
            listener.onError();
        }
        // True marks the error as handled, so MediaPlayer does not follow it with onCompletion.
        return true;
    }

    /**
     * Stops the sound and lets PlayService resume what it paused.
     */
    public void stopPlayback() {
        releasePlayer();
        if (musicPaused) {
            musicPaused = false;
            PlayService.startOrQueueAction(this, "online.melviza.music.player.local.player.ACTION_ALARM_MUSIC_STOP");
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Ending the sound here resumes PlayService even when a client unbinds without calling
        // stopPlayback.
        stopPlayback();
        surface = null;
        listener = null;
        super.onDestroy();
    }
}
