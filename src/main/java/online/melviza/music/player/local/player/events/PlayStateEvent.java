package online.melviza.music.player.local.player.events;

import online.melviza.music.player.local.player.event.Stub;

/**
 * Posted on the event bus when PlayService starts a track or resumes playback. It is the Stub that
 * the mini player waits for to show its swipe tips.
 */
public class PlayStateEvent extends Stub {
}
