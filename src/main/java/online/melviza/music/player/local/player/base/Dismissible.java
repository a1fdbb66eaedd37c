/*
 * Single callback for being told that something was dismissed.
 */
package online.melviza.music.player.local.player.base;

public interface Dismissible {

  void onDismiss();

}
