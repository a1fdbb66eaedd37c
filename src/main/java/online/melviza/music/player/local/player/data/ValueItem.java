package online.melviza.music.player.local.player.data;

/**
 * A list item that carries one int value, a string resource id shown as a section title
 * (view type 0).
 */
public class ValueItem implements Typed {

    public int value;

    public ValueItem(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 0;
    }
}
