/*
 * Reacts to system audio focus changes on behalf of the shared ListVideoController. On a loss it
 * pauses playback, and when asked to duck it halves the music stream volume. On regaining focus it
 * resumes only if a transient loss caused the pause, then restores the volume. requestFocus must
 * be granted before onAudioFocusChange is called, and abandonFocus unregisters it. The
 * pausedByFocusLoss and savedVolume fields carry state from a loss callback to the next gain.
 */
package online.melviza.music.player.local.player.listvideo;

import android.content.Context;
import android.media.AudioManager;

import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private Context context;
    /**
     * Set only on a transient loss that actually paused playback, so a permanent loss or a pause
     * the user made is not undone on gain.
     */
    private boolean pausedByFocusLoss;
    private int savedVolume;

    public AudioFocusHelper(Context context) {
        this.context = context;
        this.audioManager = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE));
    }

    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!isPlayerActive() && pausedByFocusLoss) {
                    ListVideoController.getInstance().playOrResume();
                }

                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Restores only if the stream still reads the ducked value. For example, 9 was
                // ducked to 4 and is put back to 9 only while it still reads 4, so a volume the
                // user changed in the meantime is kept.
                if (savedVolume > 0 && volume == savedVolume / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }

                // Cleared on every gain, so a later gain never restores an old volume or resumes a
                // stale pause.
                savedVolume = 0;
                pausedByFocusLoss = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlayerActive()) {
                    pausePlayer();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlayerActive()) {
                    pausePlayer();
                    pausedByFocusLoss = true;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlayerActive()) {
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume > 0) {
                        savedVolume = volume;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }
                break;
        }
    }

    private boolean isPlayerActive() {
        return ListVideoController.getInstance().isPreparing() ||
                ListVideoController.getInstance().isPlaying();
    }

    /**
     * Pauses by toggling, so callers first check isPlayerActive to make sure the toggle goes from
     * playing to paused.
     */
    private void pausePlayer() {
        ListVideoController.getInstance().toggleOnlinePlayback();
    }
}
