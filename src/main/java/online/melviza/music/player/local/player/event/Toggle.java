/*
 * Holds a single public boolean that starts at the value given to the constructor.
 */
package online.melviza.music.player.local.player.event;

public class Toggle {
    public boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }
}
