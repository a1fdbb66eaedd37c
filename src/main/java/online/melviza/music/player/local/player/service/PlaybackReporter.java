/*
 * Wraps one MediaSessionCompat, active from construction until release. Commands arriving from the
 * session are forwarded to PlayService. PlayService pushes its state with report() and its track
 * with report(music, queueSize), and the session shows only what those calls last set.
 */
package online.melviza.music.player.local.player.service;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import online.melviza.music.player.local.player.dao.entity.Music;

/**
 * Reports PlayService's track and playback state to the system through a media session, where
 * the lock screen, Bluetooth devices and media buttons read and control it.
 */
class PlaybackReporter {

    private final PlayService service;
    private final MediaSessionCompat session;

    PlaybackReporter(PlayService service) {
        this.service = service;
        session = new MediaSessionCompat(service, "PlayService");
        // Without these flags the session does not receive media button and transport control
        // events.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                // togglePlayback would pause a playing track, so a play command is ignored while
                // playing.
                if (!PlaybackReporter.this.service.isPlaying()) {
                    PlaybackReporter.this.service.togglePlayback();
                }
            }

            @Override
            public void onPause() {
                PlaybackReporter.this.service.pauseOrStop();
            }

            @Override
            public void onSkipToNext() {
                PlaybackReporter.this.service.next();
            }

            @Override
            public void onSkipToPrevious() {
                PlaybackReporter.this.service.previous();
            }

            @Override
            public void onStop() {
                PlaybackReporter.this.service.stop();
            }

            @Override
            public void onSeekTo(long pos) {
                // The session gives the position as a long in milliseconds, and PlayService.seekTo
                // takes an int.
                PlaybackReporter.this.service.seekTo((int) pos);
            }
        });
        // Only an active session receives commands.
        session.setActive(true);
    }

    /**
     * Preparing is reported as buffering, and idle as stopped.
     */
    void report() {
        // Checked in this order, so a service that reports both playing and preparing shows as
        // playing.
        int state;
        if (service.isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else if (service.isPreparing()) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        } else if (service.isPaused()) {
            state = PlaybackStateCompat.STATE_PAUSED;
        } else {
            state = PlaybackStateCompat.STATE_STOPPED;
        }
        // The same actions are offered in every state. The position is taken at report time with
        // speed 1.0, from which the system extrapolates progress between reports.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, service.getPosition(), 1.0f)
                .build());
    }

    /**
     * The track's title and stored duration, and the length of the queue it plays in.
     */
    void report(Music music, int queueSize) {
        // A null track leaves the previous metadata in place.
        if (music == null) {
            return;
        }
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration())
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, queueSize)
                .build());
    }

    void release() {
        // Deactivated before release so the system stops sending commands to it.
        session.setActive(false);
        session.release();
    }
}
