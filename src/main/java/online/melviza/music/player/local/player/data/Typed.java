package online.melviza.music.player.local.player.data;

/**
 * An item of a mixed list that names its own view type.
 */
public interface Typed {

    int getType();
}
