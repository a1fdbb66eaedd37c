/*
 * A contract with one call that shows something and one that hides it.
 */
package online.melviza.music.player.local.player.detector.base.listener;

public interface VisibilityController {

    void show();

    void hide();
}
