package online.melviza.music.player.local.player.data;

/**
 * One text tag, such as a hot search keyword.
 */
public class Label {

    public String label;

    public Label(String label) {
        this.label = label;
    }
}
