/*
 * One callback that receives the RecyclerView holder whose drag is to start.
 */
package online.melviza.music.player.local.player.base.recyclerview.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder holder);
}
