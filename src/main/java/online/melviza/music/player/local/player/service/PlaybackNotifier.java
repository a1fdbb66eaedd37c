package online.melviza.music.player.local.player.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for PlayService. Playback starts only with the focus granted. Another
 * app taking the focus pauses the music; after a short loss it resumes once the focus comes back,
 * and a loss that allows ducking halves the volume until then.
 */
class PlaybackNotifier implements AudioManager.OnAudioFocusChangeListener {

    private final PlayService service;
    private final AudioManager audioManager;
    private boolean pausedByFocusLoss;
    private int savedVolume;

    PlaybackNotifier(PlayService service) {
        this.service = service;
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    boolean canStart() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    void release() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only playback that a short loss paused is resumed, not playback the user paused.
                if (pausedByFocusLoss && service.isPaused()) {
                    service.togglePlayback();
                }
                // The volume is restored only while it still has the ducked value, so a change
                // the user made meanwhile is kept.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume > 0 && volume == savedVolume / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
                savedVolume = 0;
                pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedByFocusLoss = false;
                service.pauseOrStop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (service.isPlaying()) {
                    service.pauseOrStop();
                    pausedByFocusLoss = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (service.isPlaying()) {
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume > 0) {
                        savedVolume = volume;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, 0);
                    }
                }
                break;
            default:
                break;
        }
    }
}
