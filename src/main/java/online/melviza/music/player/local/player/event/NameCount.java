/*
 * Pairs a name with an integer count in public, mutable fields.
 */
package online.melviza.music.player.local.player.event;

public class NameCount {
    public String name;
    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
