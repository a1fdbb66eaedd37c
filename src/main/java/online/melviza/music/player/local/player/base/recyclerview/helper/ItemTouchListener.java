/*
 * Receives drag moves and swipes, as adapter positions, from SimpleItemTouchHelperCallback.
 */
package online.melviza.music.player.local.player.base.recyclerview.helper;

public interface ItemTouchListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
