/*
 * Five ways the player view can be shown, including a floating view with or without a controller.
 */
package online.melviza.music.player.local.player.types;

public enum ViewMode {
    BANNER, FLOAT, FLOAT_NO_CONTROLLER, NONE, PLAY
}
