/*
 * Carries one public, mutable boolean chosen at construction.
 */
package online.melviza.music.player.local.player.event;

public class Flag {
    public boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
