/*
 * Four player states: idle, preparing, playing and paused.
 */
package online.melviza.music.player.local.player.types;

public enum PlayerState {
    STATE_IDLE, STATE_PREPARING, STATE_PLAYING, STATE_PAUSE
}
