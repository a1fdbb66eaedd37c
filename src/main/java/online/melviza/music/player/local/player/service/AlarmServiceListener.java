package online.melviza.music.player.local.player.service;

/**
 * Told by AlarmService about its player. A screen that can show a video attaches its surface when
 * asked in onSurfaceRequired.
 */
public interface AlarmServiceListener {

    void onSurfaceRequired();

    void onPrepared();

    void onCompletion();

    void onError();
}
