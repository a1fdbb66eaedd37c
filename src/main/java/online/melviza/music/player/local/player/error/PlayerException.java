/*
 * A checked exception that carries only a message string and no cause, so callers must catch or
 * declare it.
 */
package online.melviza.music.player.local.player.error;

public class PlayerException extends Exception {
    public PlayerException(String message) {
        super(message);
    }
}
