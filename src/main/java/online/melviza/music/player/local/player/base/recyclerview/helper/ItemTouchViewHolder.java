/*
 * Holder hooks that SimpleItemTouchHelperCallback calls when a drag or swipe starts and ends.
 */
package online.melviza.music.player.local.player.base.recyclerview.helper;

public interface ItemTouchViewHolder {

    void onItemSelected();

    void onItemClear();
}
