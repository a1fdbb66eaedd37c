/*
 * One-method callback that passes a single boolean about the player's visibility.
 */
package online.melviza.music.player.local.player.mainpage.listener;

public interface VisibilityListener {

    void setVisible(boolean playerVisible);
}
