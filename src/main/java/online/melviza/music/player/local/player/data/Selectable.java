package online.melviza.music.player.local.player.data;

/**
 * An item that a list can mark as selected (batch select in the manager screens).
 */
public interface Selectable {

    void setSelect(boolean selected);

    boolean isSelected();
}
