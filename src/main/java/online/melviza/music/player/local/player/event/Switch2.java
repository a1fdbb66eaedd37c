/*
 * Holds a boolean fixed at construction, false when built without arguments, and readable only
 * through getEnabled.
 */
package online.melviza.music.player.local.player.event;

public class Switch2 {
    private boolean enabled = false;

    public Switch2() {
    }

    public Switch2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
