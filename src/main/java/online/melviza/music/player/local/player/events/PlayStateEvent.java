package online.melviza.music.player.local.player.events;

/**
 * Posted on the event bus when PlayService starts a track or resumes playback.
 */
public class PlayStateEvent {
}
