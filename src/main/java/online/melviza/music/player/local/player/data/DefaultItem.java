package online.melviza.music.player.local.player.data;

/**
 * A list item without data that only stands for its row kind, the hot-word block (view type 1).
 */
public class DefaultItem implements Typed {

    @Override
    public int getType() {
        return 1;
    }
}
